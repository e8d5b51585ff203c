// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): how far transit data covers
// a place.
package com.here.android.mpa.urbanmobility;

public enum CoverageType {
    FULL, PARTIAL, NONE, UNKNOWN
}
