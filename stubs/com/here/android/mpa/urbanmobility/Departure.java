// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a departure of a line from a place.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.DepartureImpl;

public class Departure extends Arrival {
    static {
        DepartureImpl.setDepartureFactory(Departure::new);
    }

    Departure(DepartureImpl impl) {
        super(impl);
    }

    public Transport getTransport() {
        return ((DepartureImpl) impl).getTransport();
    }
}
