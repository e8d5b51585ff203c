package com.nokia.maps.transit;

import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMRoute;
import com.here.android.mpa.routing.UMRouteResult;
import com.here.android.mpa.urbanmobility.ErrorCode;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.nokia.maps.UsageReporter;

import java.util.Iterator;

import d.b.b.a.a.m_2;
import d.b.b.a.a.o;
import d.b.b.a.a.b.s;

/**
 * Base class for public transport routes request. Which response should include additional information about fares.
 */
public abstract class UmRouteRequest<UMReqType extends m_2> extends RequestBase<RouteResponse, s, UMReqType>
{
    protected RoutePlan routePlan;

    /**
     * Constructs request.
     *
     * @param request
     *     public transport route request internal representation.
     * @param routePlan
     *     A <i>RoutePlan</i> which holds a set of route locations and
     *     route options.
     * @param listener
     *    a response listener called upon request completion.
     *
     */
    public UmRouteRequest(UMReqType request, RoutePlan routePlan, RequestManager.ResponseListener<RouteResponse> listener)
    {
        // Both codes are passed to the base request.
        super(new int[] { 12, 44 }, request, listener);
        this.routePlan = routePlan;
        // request additional information about fares.
        this.request.u(true);
    }

    /** {@inheritDoc} */
    @Override
    protected RouteResponse handleResponse(final s response)
    {
        // Only the first route result supplies the length that is reported.
        RouteResponse routeResponse = new RouteResponse(routePlan, response);

        if (!routeResponse.getRouteResults().isEmpty()) {
            // The cast relies on every result in this response being a UMRouteResult.
            UMRouteResult routeResult = (UMRouteResult) routeResponse.getRouteResults().get(0);
            boolean hasTariffs = hasTariffs(routeResponse);
            boolean hasRealTimeInfo = hasRealTimeInfo(routeResponse);
            int routeLength = routeResult.getRoute().getLength();
            // Success case: the two final arguments are false.
            UsageReporter.getInstance().report(hasTariffs, hasRealTimeInfo, routeLength, false, false);
        } else { // Invalid response
            // An empty result list is marked as an invalid response and reported like a failure.
            routeResponse.setErrorCode(ErrorCode.INVALID_RESPONSE);
            UsageReporter.getInstance().report(false, false, 0, true, false);
        }

        return routeResponse;
    }

    /**
     * Sends notification about failed request.
     */
    @Override
    protected void onRequestFailed()
    {
        // Reports the same values as the empty-response branch.
        UsageReporter.getInstance().report(false, false, 0, true, false);
    }

    private static boolean hasRealTimeInfo(RouteResponse response)
    {
        boolean result = false;
        // Stops after the first route whose arrival, departure or any section carries real-time
        // info.
        for (Iterator<UMRouteResult> it = response.getRouteResults().iterator(); !result && it.hasNext(); ) {
            UMRouteResult routeResult = it.next();
            UMRoute route = routeResult.getUMRoute();

            if (route.getArrival().getRealTimeInfo() != null || route.getDeparture().getRealTimeInfo() != null) {
                result = true;
                // The break leaves the outer loop; the inner break below only exits the sections
                // loop, and result then ends the outer one.
                break;
            }

            for (RouteSection rs : route.getSections()) {
                if (rs.getArrival().getRealTimeInfo() != null || rs.getDeparture().getRealTimeInfo() != null) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    // Stops at the first route that has at least one tariff.
    private static boolean hasTariffs(RouteResponse response)
    {
        boolean result = false;
        for (UMRouteResult routeResult : response.getRouteResults()) {
            if (!routeResult.getUMRoute().getTariffs().isEmpty()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    protected o<s, UMReqType> getOperation()
    {
        // Picks the operation matching the response type s.
        return o.g();
    }

}
