// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the stations found.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.StationSearchResultData;

public class StationSearchResult extends ImplHolder<StationSearchResultData> {
    static {
        StationSearchResultData.setResultConverter(StationSearchResult::new);
    }

    StationSearchResult(StationSearchResultData impl) {
        super(impl);
    }

    public java.util.List<Station> getStations() {
        return impl.getStations();
    }
}
