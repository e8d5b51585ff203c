// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry) that the transit code calls.
package com.nokia.maps.transit;

import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMCalculateResult;
import com.here.android.mpa.routing.UMRouteResult;
import com.here.android.mpa.urbanmobility.ErrorCode;
import com.nokia.maps.Accessor;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.Converter;
import com.nokia.maps.RouteManagerImpl;
import d.b.b.a.a.b.s;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import urban.mobility.service.client.core.model.RouteInfo;

/**
 * The urban router's answer: the routes read from the backend's answer (or the offline router's), or an error, with
 * the plan and the router that asked, and the backend's context for asking for earlier or later routes.
 */
public class RouteResponse {
    private static Converter<UMCalculateResult, RouteResponse> factory;
    private static Accessor<UMCalculateResult, RouteResponse> accessor;

    static {
        ClassInitializer.initialize(UMCalculateResult.class);
    }

    private final List<UMRouteResult> routeResults = new ArrayList<>();
    private final List<UMCalculateResult.ViolatedOption> violatedOptions = new ArrayList<>();
    private ErrorCode errorCode = ErrorCode.NONE;
    private String errorMessage;
    private RoutePlan routePlan;
    private RouteManagerImpl routeManager;
    private String context;
    private List<RouteInfo> routes = Collections.emptyList();

    public RouteResponse() {
    }

    public RouteResponse(RoutePlan plan, s answer) {
        routePlan = plan;
        context = answer.context;
        routes = answer.routes;
        for (RouteInfo route : routes) {
            addRouteResult(UmRouteResultImpl.unwrapResult(new UmRouteResultImpl(new TransitRouteImpl(plan, route))));
        }
    }

    public List<UMRouteResult> getRouteResults() {
        return routeResults;
    }

    public void addRouteResult(UMRouteResult result) {
        routeResults.add(result);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public RoutePlan getRoutePlan() {
        return routePlan;
    }

    public void setRoutePlan(RoutePlan routePlan) {
        this.routePlan = routePlan;
    }

    public RouteManagerImpl getRouteManager() {
        return routeManager;
    }

    public void setRouteManager(RouteManagerImpl routeManager) {
        this.routeManager = routeManager;
    }

    public void addViolatedOption(UMCalculateResult.ViolatedOption option) {
        violatedOptions.add(option);
    }

    public List<UMCalculateResult.ViolatedOption> getViolatedOptions() {
        return Collections.unmodifiableList(violatedOptions);
    }

    public String getContext() {
        return context;
    }

    public List<RouteInfo> getRoutes() {
        return routes;
    }

    public static void setFactory(Converter<UMCalculateResult, RouteResponse> factory, Accessor<UMCalculateResult, RouteResponse> accessor) {
        RouteResponse.factory = factory;
        RouteResponse.accessor = accessor;
    }

    public static UMCalculateResult toResult(RouteResponse response) {
        return factory.convert(response);
    }

    public static RouteResponse fromResult(UMCalculateResult result) {
        return accessor.get(result);
    }
}
