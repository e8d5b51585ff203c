// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): whether a place offers
// a feature.
package com.here.android.mpa.urbanmobility;

public enum FeatureAvailability {
    YES, NO, UNKNOWN
}
