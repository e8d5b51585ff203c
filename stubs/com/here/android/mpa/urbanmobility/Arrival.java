// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a stop event at a place.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.StopEvent;
import java.util.Date;

public class Arrival extends ImplHolder<StopEvent> {
    static {
        StopEvent.setArrivalFactory(Arrival::new);
    }

    Arrival(StopEvent impl) {
        super(impl);
    }

    public RealTimeInfo getRealTimeInfo() {
        return impl.getRealTimeInfo();
    }

    public Place getPlace() {
        return impl.getPlace();
    }

    public Station getStation() {
        return impl.getStation();
    }

    public AccessPoint getAccessPoint() {
        return impl.getAccessPoint();
    }

    public Date getTime() {
        return impl.getTimestamp();
    }
}
