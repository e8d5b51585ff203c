// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry) that the transit code calls.
package com.nokia.maps.transit;

import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.UMRouteOptions;

/**
 * Wraps a plan's public transport options while the urban router adjusts them; the filter is the routes that the
 * offline fallback may answer with, which the stand-in router doesn't narrow.
 */
class RouteOptionsBuilder {
    private final UMRouteOptions options;
    private Object filter;

    private RouteOptionsBuilder(UMRouteOptions options) {
        this.options = options;
    }

    static RouteOptionsBuilder wrap(UMRouteOptions options) {
        return new RouteOptionsBuilder(options);
    }

    void setFilter(Object filter) {
        this.filter = filter;
    }

    static RouteOptions unwrap(RouteOptionsBuilder builder) {
        return builder.options;
    }
}
