/*
 * Asks for routes just earlier or later than a previous route response, reusing that response's
 * context and routes as the anchor.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMRouter;
import com.here.android.mpa.urbanmobility.RequestManager;

import mobility.client.core.api.requests.NextRoutesRequest;
import mobility.client.core.api.requests.RouteRequest;

public class SubsequentRouteRequest extends UmRouteRequest<NextRoutesRequest> {

    public SubsequentRouteRequest(String user, String pass, String baseURL, RoutePlan plan, RouteResponse previousResponse, UMRouter.SubsequentRouteType type, int numberOfRoutes, RequestManager.ResponseListener<RouteResponse> listener) {
        super(new NextRoutesRequest(user, pass, baseURL, previousResponse.getContext(), previousResponse.getRoutes()), plan, listener);
        // EARLIER searches backward. Any other type, including null, searches forward.
        request.setDirection(type == UMRouter.SubsequentRouteType.EARLIER ? RouteRequest.Direction.BACKWARD : RouteRequest.Direction.FORWARD);
        request.setNumberOfRoutes(numberOfRoutes);
    }

    @Override
    public void setOffset(int offset) {
        // The offset goes straight to the wrapped next-routes request.
        request.setOffset(offset);
    }
}
