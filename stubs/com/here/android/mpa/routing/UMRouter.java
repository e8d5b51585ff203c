// Stand-in for the HERE Android SDK 3.x (not served here): the urban (public transport) router.
package com.here.android.mpa.routing;

import com.here.android.mpa.urbanmobility.ErrorCode;
import com.nokia.maps.transit.UrbanRouterImpl;

public class UMRouter {
    public enum SubsequentRouteType { EARLIER, LATER }

    private final UrbanRouterImpl impl = new UrbanRouterImpl();

    /** Calculates public transport routes between the plan's two waypoints, falling back to the offline router. */
    public void calculateRoute(RoutePlan plan, Router.Listener<UMCalculateResult, ErrorCode> listener) {
        impl.calculateRoute(plan, true, listener);
    }

    /** Earlier or later routes than those of an earlier result. */
    public void calculateSubsequentRoute(UMCalculateResult result, SubsequentRouteType type, int count,
                                         Router.Listener<UMCalculateResult, ErrorCode> listener) {
        impl.recalculateRoute(result, type, count, listener);
    }

    public void cancel() {
        impl.cancelRoute();
    }

    public boolean isBusy() {
        return impl.isCalculating();
    }

    public UMRouter setConnectivity(CoreRouter.Connectivity connectivity) {
        impl.setConnectivity(connectivity);
        return this;
    }
}
