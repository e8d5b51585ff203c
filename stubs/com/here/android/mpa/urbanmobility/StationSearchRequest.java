// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the station search request.
package com.here.android.mpa.urbanmobility;

public class StationSearchRequest {
    public enum NameMatchingMethod {
        FUZZY, STRICT
    }
}
