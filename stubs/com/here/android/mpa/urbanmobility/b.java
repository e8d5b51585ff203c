// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the park-and-ride options that route options hand out (minified).
package com.here.android.mpa.urbanmobility;

public class b extends ParkAndRideRouteOptions {
}
