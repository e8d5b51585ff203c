// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): options of the transit part of a route.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.TransitOptionsImpl;

public class TransitOptions {
    static {
        TransitOptionsImpl.setResolver(options -> options.impl, null);
    }

    private final TransitOptionsImpl impl = new TransitOptionsImpl();
}
