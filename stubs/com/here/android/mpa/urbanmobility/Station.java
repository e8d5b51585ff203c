// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a transit station.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.StationData;

public class Station extends Place {
    static {
        StationData.setFactory(Station::new);
    }

    Station(StationData impl) {
        super(impl);
    }
}
