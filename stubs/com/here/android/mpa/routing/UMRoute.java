// Stand-in for the HERE Android SDK 3.x (not served here): a public transport route: its sections, tariffs, departure and arrival.
package com.here.android.mpa.routing;

import com.here.android.mpa.urbanmobility.Arrival;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.here.android.mpa.urbanmobility.Tariff;
import com.nokia.maps.transit.RouteImpl;
import java.util.List;

public class UMRoute extends Route {
    static {
        RouteImpl.setFactory(UMRoute::new, route -> route.impl);
    }

    private final RouteImpl impl;

    UMRoute(RouteImpl impl) {
        this.impl = impl;
    }

    @Override
    public int getLength() {
        return impl.getLength();
    }

    public long getDuration() {
        return impl.getDuration();
    }

    public Departure getDeparture() {
        return impl.getDeparture();
    }

    public Arrival getArrival() {
        return impl.getArrival();
    }

    public List<RouteSection> getSections() {
        return impl.getSections();
    }

    public List<Tariff> getTariffs() {
        return impl.getTariffs();
    }
}
