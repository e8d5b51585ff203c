// Stand-in for the HERE Android SDK 3.x (not served here): one route that a router found.
package com.here.android.mpa.routing;

public class RouteResult {
    private final Route route;

    protected RouteResult(Route route) {
        this.route = route;
    }

    public Route getRoute() {
        return route;
    }
}
