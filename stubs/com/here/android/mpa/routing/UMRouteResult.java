// Stand-in for the HERE Android SDK 3.x (not served here): one public transport route that the urban router found.
package com.here.android.mpa.routing;

import com.nokia.maps.transit.UmRouteResultImpl;

public class UMRouteResult extends RouteResult {
    static {
        UmRouteResultImpl.setRouteResultFactory(UMRouteResult::new);
    }

    private final UmRouteResultImpl impl;

    UMRouteResult(UmRouteResultImpl impl) {
        super(impl.getRoute());
        this.impl = impl;
    }

    /** The route with its sections and tariffs; null for a route of the offline router. */
    public UMRoute getUMRoute() {
        return impl.getUmRoute();
    }
}
