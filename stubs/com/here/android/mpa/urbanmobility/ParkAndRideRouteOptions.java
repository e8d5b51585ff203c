// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): park-and-ride options of a route.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.ParkAndRideOptionsImpl;

public class ParkAndRideRouteOptions {
    public enum RouteOption { AVOID_TRAFFIC, PARK_EARLY, PARK_LATE, SECTOR }

    static {
        ParkAndRideOptionsImpl.setConverters(options -> options.impl, null);
    }

    private final ParkAndRideOptionsImpl impl = new ParkAndRideOptionsImpl();
}
