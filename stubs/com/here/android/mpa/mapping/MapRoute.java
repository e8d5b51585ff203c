// Stand-in for the HERE Android SDK 3.x (not served here): a route drawn on the map; a public transport route is drawn per section.
package com.here.android.mpa.mapping;

import com.here.android.mpa.routing.Route;
import com.nokia.maps.MapRouteImpl;
import com.nokia.maps.transit.RouteImpl;
import com.nokia.maps.transit.TransitRoute;
import java.util.List;

public class MapRoute {
    public enum RenderType { PRIMARY, SECONDARY }

    private final MapRouteImpl impl;

    public MapRoute(Route route) {
        RouteImpl routeImpl = RouteImpl.get(route);
        impl = routeImpl != null ? new TransitRoute() : new MapRouteImpl();
        impl.setRoute(routeImpl != null ? routeImpl : route);
    }

    public Route getRoute() {
        return impl.getRoute();
    }

    public MapRoute setRenderType(RenderType renderType) {
        impl.setRenderType(renderType);
        return this;
    }

    public MapRoute setColor(int color) {
        impl.setColor(color);
        return this;
    }

    /** The lines that draw the route. */
    public List<MapObject> getMapObjects() {
        return impl.getMapContainer().getAllMapObjects();
    }
}
