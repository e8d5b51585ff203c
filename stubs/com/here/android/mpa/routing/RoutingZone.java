// Stand-in for the HERE Android SDK 3.x (not served here): a zone with its own road rules (environmental
// zone, congestion charge, ...) that a route passes; it shows the values of its RoutingZoneImpl.
package com.here.android.mpa.routing;

import com.nokia.maps.RoutingZoneImpl;

public final class RoutingZone {
    /** In the engine's order: RoutingZoneImpl takes the engine's index into values(). */
    public enum Type { ENVIRONMENTAL, CONGESTION_PRICING, VIGNETTE }

    static {
        RoutingZoneImpl.registerConverters(zone -> zone.impl, RoutingZone::new);
    }

    private final RoutingZoneImpl impl;

    private RoutingZone(RoutingZoneImpl impl) {
        this.impl = impl;
    }

    public String getName() {
        return impl.getName();
    }

    public String getCategory() {
        return impl.getCategory();
    }

    public Type getType() {
        return impl.getType();
    }
}
