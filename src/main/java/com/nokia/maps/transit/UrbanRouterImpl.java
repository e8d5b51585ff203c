/*
 * Runs one urban-mobility route calculation at a time and reports it to a single Router.Listener.
 * calculateRoute copies the plan and decides from the route manager's connectivity whether to go
 * online or offline. An online calculation sends a route request whose RouteResponseListener
 * merges the response into resultHolder. If that first request gets OPERATION_NOT_ALLOWED, or if
 * the router is offline, a CheckSequence runs, and when it completes a public transport
 * calculation runs through RouteManagerImpl. recalculateRoute sends a follow-up request built from
 * an earlier result and works only online. finish() ends a calculation: it clears the task and the
 * calculating flag, then hands resultHolder to the listener, with all shared state guarded by the
 * instance monitor.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.Router;
import com.here.android.mpa.routing.RoutingError;
import com.here.android.mpa.routing.UMCalculateResult;
import com.here.android.mpa.routing.UMRouter;
import com.here.android.mpa.urbanmobility.ErrorCode;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.nokia.maps.ArgumentCheck;
import com.nokia.maps.EnumConverterMap;
import com.nokia.maps.MapsEngine;
import com.nokia.maps.NativeClassRegistry;
import com.nokia.maps.RouteManagerImpl;
import com.nokia.maps.RoutePlanImpl;
import com.nokia.maps.TaskDispatcher;
import com.nokia.maps.UsageReporter;

import java.util.List;

public final class UrbanRouterImpl {

    /**
     * A copy of the caller's plan for the current calculation, so later changes by the caller do
     * not affect it.
     */
    private RoutePlan routePlan = null;

    /**
     * The pending online request. finish clears it, and cancelRoute reports a cancellation only
     * while it is set.
     */
    private UmRouteRequest<?> task = null;

    private String routeTag = null;

    // This is used for passing partial completion results while dealing with multiple async tasks
    private RouteResponse resultHolder = null;

    private Router.Listener<UMCalculateResult, ErrorCode> listener = null;

    /**
     * Set when a calculation is accepted and cleared only in finish. While it is true,
     * calculateRoute and recalculateRoute reject new calls with INVALID_OPERATION.
     */
    private boolean calculating = false;

    /**
     * Owned by this router for its whole life. Its connectivity decides between the online and
     * offline paths, and it is stored in each result.
     */
    private final RouteManagerImpl routeManager = new RouteManagerImpl();

    static {
        NativeClassRegistry.register(UMRouter.class);
    }

    private class RouteResponseListener implements RequestManager.ResponseListener<RouteResponse> {

        /**
         * True for recalculations; the offline fallback is tried only when this is false.
         */
        private final boolean subsequent;

        RouteResponseListener(boolean subsequentRequest) {
            this.subsequent = subsequentRequest;
        }

        @Override
        public void onSuccess(RouteResponse response) {
            synchronized (UrbanRouterImpl.this) {
                // The plan and manager are moved from the current holder onto the response before
                // it replaces the holder, so the delivered result still carries them.
                response.setRoutePlan(resultHolder.getRoutePlan());
                response.setRouteManager(resultHolder.getRouteManager());
                resultHolder = response;
                finish();
            }
        }

        @Override
        public void onError(ErrorCode errorCode, String errorMessage) {
            synchronized (UrbanRouterImpl.this) {
                // For example, OPERATION_NOT_ALLOWED on a first request marks ESTIMATED_ROUTING as
                // violated and runs the checks. The same code on a recalculation is reported as an
                // error instead.
                if (errorCode == ErrorCode.OPERATION_NOT_ALLOWED && !this.subsequent) {
                    // not allowed online, fall back to the local public transport routing if permitted
                    resultHolder.addViolatedOption(UMCalculateResult.ViolatedOption.ESTIMATED_ROUTING);
                    checkAllowed(new int[] { 12 });
                } else {
                    resultHolder.setErrorCode(errorCode);
                    resultHolder.setErrorMessage(errorMessage);
                    finish();
                }
            }
        }
    }

    /**
     * Callers hold the monitor. task and calculating are cleared before the listener runs, so the
     * listener can start a new calculation from inside its callback; the monitor is reentrant, so
     * the same thread can take it again.
     */
    private void finish() {
        task = null;
        calculating = false;
        if (listener != null) {
            // The error is read from the converted result and also passed as the callback's second
            // argument.
            UMCalculateResult result = RouteResponse.toResult(resultHolder);
            listener.onCalculateRouteFinished(result, result.getError());
        }
    }

    private synchronized void calculatePublicTransport() {
        // The changed options are written back with setRouteOptions, so the plan carries
        // PUBLIC_TRANSPORT mode whether getRouteOptions returned a copy or not.
        RouteOptions routeOptions = routePlan.getRouteOptions();
        routeOptions.setTransportMode(RouteOptions.TransportMode.PUBLIC_TRANSPORT);
        routePlan.setRouteOptions(routeOptions);

        Router.Listener<List<RouteResult>, RoutingError> l =
                new Router.Listener<List<RouteResult>, RoutingError>(){
                    @Override
                    public void onProgress(int i) {
                        // Progress is forwarded only while a listener is set, under the same
                        // monitor as the rest of the state.
                        synchronized (UrbanRouterImpl.this) {
                            if (listener != null) {
                                listener.onProgress(i);
                            }
                        }
                    }

                    @Override
                    public void onCalculateRouteFinished(List<RouteResult> list, RoutingError routingError) {
                        synchronized (UrbanRouterImpl.this) {
                            // The routing error is mapped and stored first. Each route is then
                            // wrapped in UmRouteResultImpl and appended. A null list adds no
                            // routes, but finish still runs and reports the error.
                            UrbanRouterImpl.this.resultHolder.setErrorCode(toErrorCode(routingError));
                            if (list != null) {
                                for (RouteResult r : list) {
                                    UrbanRouterImpl.this.resultHolder.addRouteResult(UmRouteResultImpl.unwrapResult(new UmRouteResultImpl(r)));
                                }
                            }
                            finish();
                        }
                    }
                };

        // calculateRoute returns a RoutingError right away. A value other than NONE means no
        // callback will come, so the error is reported here to clear the calculating flag.
        ErrorCode errorCode = toErrorCode(routeManager.calculateRoute(routePlan, l));
        if (errorCode != ErrorCode.NONE) {
            resultHolder.setErrorCode(errorCode);
            finish(); // the calculation could not be started
        }
    }

    /**
     * DEFAULT follows MapsEngine.isOnlineEnabled(), ONLINE gives true and OFFLINE gives false. A
     * null or any other value leaves the result false.
     */
    private boolean isOnline(CoreRouter.Connectivity connectivity) {
        boolean onlineRequestByDefault = MapsEngine.isOnlineEnabled();
        boolean onlineRequest = false;
        if (connectivity == CoreRouter.Connectivity.DEFAULT) {
            onlineRequest = onlineRequestByDefault;
        } else if (connectivity == CoreRouter.Connectivity.ONLINE) {
            onlineRequest = true;
        } else if (connectivity == CoreRouter.Connectivity.OFFLINE) {
            onlineRequest = false;
        }
        return onlineRequest;
    }

    private void startOfflineFallback() {
        checkAllowed(new int[] { 26, 45 });
    }

    private void startRouteRequest() {
        try {
            // The created request is cast to RoutePlanRequest so that the tag can be set. An
            // IllegalArgumentException from create or execute is reported as INVALID_PARAMETERS
            // through notifyErrorCode, which is posted to TaskDispatcher rather than called inside
            // this call.
            RoutePlanRequest request = (RoutePlanRequest) (task = new RouteRequestFactory().create(routePlan, new RouteResponseListener(false)));
            if (routeTag != null) {
                request.setTag(routeTag);
            }
            task.execute();
        } catch (IllegalArgumentException e) {
            notifyErrorCode(ErrorCode.INVALID_PARAMETERS);
        }
    }

    @SuppressWarnings("unused")
    public synchronized void calculateRoute(RoutePlan routePlan, boolean allowPublicTransportFallback, Router.Listener<UMCalculateResult, ErrorCode> listener) {
        ArgumentCheck.checkNotNull(listener, "Listener shouldn't be null");
        // These checks run before any field changes, so a rejected call leaves a running
        // calculation untouched. The error goes only to the listener passed in, through a fresh
        // response.
        if (calculating) {
            notifyError(listener, ErrorCode.INVALID_OPERATION);
            return;
        }
        // Exactly two waypoints are accepted, a start and an end; a plan with three waypoints is
        // rejected.
        if (routePlan.getWaypointCount() != 2) {
            notifyError(listener, ErrorCode.INVALID_PARAMETERS);
            return;
        }
        calculating = true;
        this.listener = listener;
        this.routePlan = new RoutePlan(routePlan);
        RouteOptionsBuilder routeOptions = RouteOptionsBuilder.wrap(RoutePlanImpl.fromRoutePlan(this.routePlan).getOptions());
        // When the caller does not allow the public transport fallback, the options filter is
        // cleared to null before the rebuilt options are written back to the copy.
        if (!allowPublicTransportFallback) {
            routeOptions.setFilter(null);
        }
        this.routePlan.setRouteOptions(RouteOptionsBuilder.unwrap(routeOptions));
        // A fresh holder is seeded with the plan and manager; later responses and routing results
        // are merged into it.
        this.resultHolder = new RouteResponse();
        resultHolder.setRoutePlan(this.routePlan);
        resultHolder.setRouteManager(routeManager);

        // Offline connectivity skips the online request and goes straight to the checks and the
        // local calculation.
        if (!isOnline(routeManager.getConnectivity())) {
            startOfflineFallback();
        } else {
            startRouteRequest();
        }
    }

    @SuppressWarnings("unused")
    public synchronized boolean isCalculating() {
        return this.calculating;
    }

    @SuppressWarnings("unused")
    public synchronized void recalculateRoute(UMCalculateResult results, UMRouter.SubsequentRouteType subsequentRouteType, int selectedRouteIndex, Router.Listener<UMCalculateResult, ErrorCode> listener) {
        if (calculating) {
            notifyError(listener, ErrorCode.INVALID_OPERATION);
            return;
        }
        calculating = true;
        this.listener = listener;
        // The earlier result gives the plan and route manager. Connectivity is read from that
        // manager, not from this router's own one.
        RouteResponse response = RouteResponse.fromResult(results);
        this.resultHolder = new RouteResponse();
        resultHolder.setRoutePlan(response.getRoutePlan());
        resultHolder.setRouteManager(response.getRouteManager());

        ErrorCode errorCode = ErrorCode.NONE;
        CoreRouter.Connectivity connectivity = response.getRouteManager().getConnectivity();

        // Errors are collected in errorCode and reported once, after the posted notifyErrorCode
        // runs finish; calculating stays true until then.
        if (response.getRoutePlan().getWaypointCount() != 2) {
            errorCode = ErrorCode.INVALID_PARAMETERS;
        } else if (isOnline(connectivity)) {
            try {
                SubsequentRouteRequest request = (SubsequentRouteRequest) (task = new RouteRequestFactory().create(response.getRoutePlan(), response, subsequentRouteType, selectedRouteIndex, new RouteResponseListener(true)));
                if (routeTag != null) {
                    request.setTag(routeTag);
                }
                task.execute();
            } catch (IllegalArgumentException e) {
                errorCode = ErrorCode.INVALID_PARAMETERS;
            }
        } else {
            // A recalculation has no offline path, so offline connectivity gives
            // NETWORK_COMMUNICATION.
            errorCode = ErrorCode.NETWORK_COMMUNICATION;
        }
        if (errorCode != ErrorCode.NONE) {
            notifyErrorCode(errorCode);
        }
    }

    @SuppressWarnings("unused")
    public synchronized void cancelRoute() {
        // The route manager is always cancelled. CANCELLED is reported, and the usage report sent,
        // only while an online request task is pending.
        routeManager.cancel();
        if (task != null) {
            task.cancel(true);
            resultHolder.setErrorCode(ErrorCode.CANCELLED);
            finish();
            UsageReporter.getInstance().report(
                    false,
                    false,
                    0,
                    false,
                    true);
        }
    }

    // Runs the given checks; the local public transport routing starts only when they pass
    private void checkAllowed(int[] entryPoints) {
        // Both callbacks take the router's monitor before touching resultHolder. A failure
        // finishes with OPERATION_NOT_ALLOWED, and completion starts calculatePublicTransport.
        new CheckSequence(entryPoints) {
            @Override
            protected void onFailure() {
                synchronized (UrbanRouterImpl.this) {
                    resultHolder.setErrorCode(ErrorCode.OPERATION_NOT_ALLOWED);
                    finish();
                }
            }

            @Override
            protected void onComplete() {
                synchronized (UrbanRouterImpl.this) {
                    calculatePublicTransport();
                }
            }
        }.checkNext();
    }

    /**
     * Static, and uses a fresh RouteResponse, so a rejected call never overwrites the running
     * calculation's holder or its calculating flag. The callback is posted to TaskDispatcher
     * rather than called directly.
     */
    private static void notifyError(final Router.Listener<UMCalculateResult, ErrorCode> listener, final ErrorCode error) {
        if (listener != null) {
            TaskDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    RouteResponse r = new RouteResponse();
                    r.setErrorCode(error);
                    UMCalculateResult result = RouteResponse.toResult(r);
                    listener.onCalculateRouteFinished(result, result.getError());
                }
            });
        }
    }

    /**
     * Unlike notifyError, this writes into the shared holder and calls finish, so it ends the
     * current calculation and clears calculating.
     */
    private void notifyErrorCode(final ErrorCode errorCode) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                synchronized (UrbanRouterImpl.this) {
                    resultHolder.setErrorCode(errorCode);
                    finish();
                }
            }
        });
    }

    /**
     * routingError must be non-null, because a switch on a null enum throws NullPointerException.
     * Several codes collapse into one: NO_START_POINT and NO_END_POINT both give
     * INVALID_PARAMETERS, and OPERATION_NOT_ALLOWED gives INVALID_CREDENTIALS. Any unlisted value
     * gives UNKNOWN.
     */
    private ErrorCode toErrorCode(RoutingError routingError) {
        switch (routingError) {
            case NONE:
                return ErrorCode.NONE;

            case INVALID_CREDENTIALS:
            case OPERATION_NOT_ALLOWED:
                return ErrorCode.INVALID_CREDENTIALS;

            case INVALID_PARAMETERS:
            case NO_END_POINT:
            case NO_START_POINT:
                return ErrorCode.INVALID_PARAMETERS;

            case VIOLATES_OPTIONS:
                return ErrorCode.VIOLATES_OPTIONS;

            case ROUTING_CANCELLED:
                return ErrorCode.CANCELLED;

            case NETWORK_COMMUNICATION:
            case NO_CONNECTIVITY:
                return ErrorCode.NETWORK_COMMUNICATION;

            case CANNOT_DO_PEDESTRIAN:
            case GRAPH_DISCONNECTED:
            case GRAPH_DISCONNECTED_CHECK_OPTIONS:
            case NO_END_POINT_CHECK_OPTIONS:
                return ErrorCode.ROUTING_NOT_POSSIBLE;

            case ROUTE_CORRUPTED:
                return ErrorCode.INVALID_RESPONSE;

            case INSUFFICIENT_MAP_DATA:
                return ErrorCode.INSUFFICIENT_MAP_DATA;

            case OUT_OF_MEMORY:
                return ErrorCode.OUT_OF_MEMORY;

            default:
                return ErrorCode.UNKNOWN;
        }
    }

    @SuppressWarnings("unused")
    public void setConnectivity(CoreRouter.Connectivity connectivity) {
        // Takes effect on the next calculateRoute, which reads this connectivity to choose between
        // the online and offline paths.
        routeManager.setConnectivity(connectivity);
    }

    @SuppressWarnings("unused")
    public static void setCreator(EnumConverterMap<UMRouter, UrbanRouterImpl> creator) {
        // the creator is not kept
    }
}
