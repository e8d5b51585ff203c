// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a park-and-ride state.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.ParkingStatusImpl;

public class ParkingStatus extends a {
    static {
        ParkingStatusImpl.setStatusFactory(ParkingStatus::new);
    }

    public enum State {
        WAIT, SETUP, PARKING
    }

    ParkingStatus(ParkingStatusImpl impl) {
        super(impl);
    }
}
