// Stand-in for the HERE Android SDK 3.x (not served here): one restriction for trucks on a road.
// The pieces here only pass it on, so it holds nothing of its own.
package com.here.android.mpa.routing;

public class TruckRestriction {
}
