// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry) that the transit code calls.
package com.nokia.maps.transit;

import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RoutePlan;
import urban.mobility.service.client.core.model.RouteInfo;

/**
 * A public transport route as a map route draws it.
 */
public class TransitRouteImpl extends RouteImpl {
    TransitRouteImpl(RoutePlan plan, RouteInfo route) {
        super(plan, route);
    }

    static Route unwrap(TransitRouteImpl impl) {
        return toUmRoute(impl);
    }
}
