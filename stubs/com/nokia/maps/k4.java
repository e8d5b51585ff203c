// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): a route result's implementation (minified): holds its route.
package com.nokia.maps;

import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteResult;
import com.nokia.maps.transit.RouteImpl;

public class k4 {
    private Route route;

    protected k4() {
    }

    protected k4(RouteResult result) {
        route = result.getRoute();
    }

    protected void a(RouteImpl impl) {
        route = RouteImpl.toUmRoute(impl);
    }

    public Route getRoute() {
        return route;
    }
}
