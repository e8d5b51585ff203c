// Stand-in for the HERE Android SDK 3.x (not served here): a stretch of road that a notification is about.
// The pieces here only hand it on, so it holds nothing of its own.
package com.here.android.mpa.common;

public class RoadElement {
}
