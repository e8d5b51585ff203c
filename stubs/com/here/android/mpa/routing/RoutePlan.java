// Stand-in for the HERE Android SDK 3.x (not served here): the waypoints and options of a route to calculate.
package com.here.android.mpa.routing;

import java.util.ArrayList;
import java.util.List;

public class RoutePlan {
    private final List<RouteWaypoint> waypoints;
    private RouteOptions routeOptions = new UMRouteOptions();

    public RoutePlan() {
        waypoints = new ArrayList<>();
    }

    public RoutePlan(RoutePlan other) {
        waypoints = new ArrayList<>(other.waypoints);
        routeOptions = other.routeOptions;
    }

    public RoutePlan addWaypoint(RouteWaypoint waypoint) {
        waypoints.add(waypoint);
        return this;
    }

    public RouteWaypoint getWaypoint(int index) {
        return waypoints.get(index);
    }

    public int getWaypointCount() {
        return waypoints.size();
    }

    public RouteOptions getRouteOptions() {
        return routeOptions;
    }

    public RoutePlan setRouteOptions(RouteOptions routeOptions) {
        this.routeOptions = routeOptions;
        return this;
    }
}
