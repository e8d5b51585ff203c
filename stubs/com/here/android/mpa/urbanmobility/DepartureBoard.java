// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the departures from a station.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.DepartureBoardImpl;

public class DepartureBoard extends ImplHolder<DepartureBoardImpl> {
    static {
        DepartureBoardImpl.setDepartureBoardFactory(DepartureBoard::new);
    }

    DepartureBoard(DepartureBoardImpl impl) {
        super(impl);
    }

    public java.util.List<Departure> getDepartures() {
        return impl.getDepartures();
    }
}
