// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a station with its departures.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.StationWithDepartureBoardData;

public class StationWithDepartureBoard extends Station {
    static {
        StationWithDepartureBoardData.setDepartureBoardConverter(StationWithDepartureBoard::new);
    }

    StationWithDepartureBoard(StationWithDepartureBoardData impl) {
        super(impl);
    }

    public DepartureBoard getDepartureBoard() {
        return ((StationWithDepartureBoardData) impl).getDepartureBoard();
    }
}
