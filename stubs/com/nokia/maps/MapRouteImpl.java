// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): a map route's lines in a
// container; the route colour and render type colour them. A plain route is drawn as one line along its shape, which
// the stand-in routes don't have, so only transit routes (TransitRoute) draw.
package com.nokia.maps;

import com.here.android.mpa.mapping.MapContainer;
import com.here.android.mpa.mapping.MapPolyline;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.Route;
import java.util.ArrayList;
import java.util.List;

public class MapRouteImpl {
    protected Object routeImpl;
    protected final List<MapPolyline> mapPolylines = new ArrayList<>();
    protected MapContainer mapContainer = new MapContainer();
    protected MapRoute.RenderType renderType = MapRoute.RenderType.PRIMARY;
    private int color = 0xFF2A343E;

    public void setRoute(Object routeImpl) {
        this.routeImpl = routeImpl;
        mapPolylines.clear();
        mapContainer = new MapContainer();
        buildPolylines();
    }

    public Route getRoute() {
        return (Route) routeImpl;
    }

    public void setRenderType(MapRoute.RenderType renderType) {
        this.renderType = renderType;
        updatePolylineColors();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        updatePolylineColors();
    }

    public MapContainer getMapContainer() {
        return mapContainer;
    }

    protected void buildPolylines() {
    }

    protected void updatePolylineColors() {
        for (MapPolyline polyline : mapPolylines) {
            polyline.setLineColor(color);
        }
    }

    /** Redraws; the stand-in map draws nothing. */
    protected void invalidate() {
    }
}
