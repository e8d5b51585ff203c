// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): a route plan's options as the routers read them.
package com.nokia.maps;

import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMRouteOptions;

public class RoutePlanImpl {
    private final RoutePlan plan;

    private RoutePlanImpl(RoutePlan plan) {
        this.plan = plan;
    }

    public static RoutePlanImpl fromRoutePlan(RoutePlan plan) {
        return new RoutePlanImpl(plan);
    }

    /** The plan's options as public transport options; plain options get the defaults in their transport mode. */
    public UMRouteOptions getOptions() {
        RouteOptions options = plan.getRouteOptions();
        if (options instanceof UMRouteOptions) {
            return (UMRouteOptions) options;
        }
        UMRouteOptions umOptions = new UMRouteOptions();
        umOptions.setTransportMode(options.getTransportMode());
        return umOptions;
    }
}
