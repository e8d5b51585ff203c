// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): the engine's offline router. It routes public transport only, over the
// stand-in transit data bundled with the transit server stand-in (its offline map data here), and answers off the caller's stack.
package com.nokia.maps;

import com.garsatro.stubserver.TransitServer;
import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.Router;
import com.here.android.mpa.routing.RoutingError;
import com.here.android.mpa.routing.UMRouteOptions;
import com.nokia.maps.transit.RouteResponse;
import d.b.b.a.a.o;
import d.b.b.a.a.b.s;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import transitclient.model.Response;

public class RouteManagerImpl {
    private CoreRouter.Connectivity connectivity = CoreRouter.Connectivity.DEFAULT;
    private volatile boolean cancelled;

    public RoutingError calculateRoute(final RoutePlan plan, final Router.Listener<List<RouteResult>, RoutingError> listener) {
        if (plan.getWaypointCount() < 2) {
            return RoutingError.NO_END_POINT;
        }
        if (plan.getRouteOptions().getTransportMode() != RouteOptions.TransportMode.PUBLIC_TRANSPORT) {
            return RoutingError.INSUFFICIENT_MAP_DATA;
        }
        UMRouteOptions options = RoutePlanImpl.fromRoutePlan(plan).getOptions();
        final Map<String, String> query = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            query.put(i == 0 ? "from" : "to", plan.getWaypoint(i).getOriginalPosition().getLatitude() + ","
                    + plan.getWaypoint(i).getOriginalPosition().getLongitude());
        }
        Date time = new Date();
        query.put("arrival", String.valueOf(options.getTime(time) == RouteOptions.TimeType.ARRIVAL));
        query.put("time", String.valueOf(time.getTime()));
        query.put("count", String.valueOf(options.getRouteCount()));
        if (options.getTransitMaximumChanges() >= 0) {
            query.put("changes", String.valueOf(options.getTransitMaximumChanges()));
        }
        cancelled = false;
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<RouteResult> results = null;
                RoutingError error = RoutingError.NONE;
                try {
                    Response<s> answer = o.g().parse(TransitServer.offline(query), null);
                    if (answer.hasError()) {
                        error = RoutingError.GRAPH_DISCONNECTED;
                    } else {
                        results = new ArrayList<RouteResult>(new RouteResponse(plan, answer.result.get()).getRouteResults());
                    }
                } catch (Exception e) {
                    error = RoutingError.UNKNOWN;
                }
                listener.onCalculateRouteFinished(cancelled ? null : results, cancelled ? RoutingError.ROUTING_CANCELLED : error);
            }
        });
        return RoutingError.NONE;
    }

    public void cancel() {
        cancelled = true;
    }

    public CoreRouter.Connectivity getConnectivity() {
        return connectivity;
    }

    public void setConnectivity(CoreRouter.Connectivity connectivity) {
        this.connectivity = connectivity;
    }
}
