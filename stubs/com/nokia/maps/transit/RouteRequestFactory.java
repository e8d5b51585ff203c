// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry) that the transit code calls.
package com.nokia.maps.transit;

import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMRouter;
import com.here.android.mpa.urbanmobility.RequestManager;

/**
 * Creates the urban router's requests: routes for a plan, or earlier or later routes than an earlier answer's. The
 * transit backend's address is the setting pocketfleet.transit.url; the app's HERE credentials can't be had here.
 */
class RouteRequestFactory {
    static final String APP_ID = "";
    static final String APP_CODE = "";

    UmRouteRequest<?> create(RoutePlan plan, RequestManager.ResponseListener<RouteResponse> listener) {
        return new RoutePlanRequest(plan, listener);
    }

    UmRouteRequest<?> create(RoutePlan plan, RouteResponse previous, UMRouter.SubsequentRouteType type, int count,
                             RequestManager.ResponseListener<RouteResponse> listener) {
        return new SubsequentRouteRequest(APP_ID, APP_CODE, null, plan, previous, type, count, listener);
    }
}
