// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry) that the transit code calls.
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.CoverageType;

/**
 * Reads the backend's coverage type name; a name that the SDK doesn't know is UNKNOWN.
 */
class CoverageTypeConverter {
    static CoverageType toCoverageType(String type) {
        for (CoverageType coverageType : CoverageType.values()) {
            if (coverageType.name().equals(type)) {
                return coverageType;
            }
        }
        return CoverageType.UNKNOWN;
    }
}
