// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry) that the transit code calls.
package com.nokia.maps.transit;

import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.urbanmobility.RequestManager;

/**
 * The route request for a route plan, with the transit backend's credentials.
 */
public class RoutePlanRequest extends TransitRouteRequest {
    RoutePlanRequest(RoutePlan plan, RequestManager.ResponseListener<RouteResponse> listener) {
        super(RouteRequestFactory.APP_ID, RouteRequestFactory.APP_CODE, null, plan, listener);
    }
}
