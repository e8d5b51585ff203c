/*
 * Draws a transit route on the map as polylines: each section's own geometry is drawn in its
 * transport's color, and straight two-point connectors join the route start, places, stations,
 * access points and destination wherever consecutive points differ. polylineStyles stores a
 * primary and a dimmed color for each polyline that has a fixed color pair, so
 * updatePolylineColors can reapply them for the current render type, while the other polylines
 * take getColor(). buildPolylines does nothing unless the route impl is a TransitRouteImpl.
 */
package com.nokia.maps.transit;

import android.graphics.Color;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolyline;
import com.here.android.mpa.mapping.MapPolyline;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.MapRouteImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransitRoute extends MapRouteImpl {

    static final int PRIMARY_COLOR = Color.rgb(42, 52, 62);
    static final int SECONDARY_COLOR = Color.rgb(142, 152, 162);
    static final int OVERLAY_COLOR = Color.argb(0x88, 0xFF, 0xFF, 0xFF);

    /**
     * Holds only polylines with a fixed color pair: styled connectors and sections whose departure
     * has a transport. It is cleared at the start of each build.
     */
    private Map<MapPolyline, ColorPair> polylineStyles = new HashMap<>();

    private static class ColorPair {
        public int lineColor, dimmedColor;
        public ColorPair(int lineColor, int dimmedColor) {
            this.lineColor = lineColor;
            this.dimmedColor = dimmedColor;
        }
    }

    @Override
    public Route getRoute() {
        return TransitRouteImpl.unwrap((TransitRouteImpl) routeImpl);
    }

    /**
     * Collects polylines in drawing order while tracking the last point reached; each new point
     * that differs from it adds a straight segment from that point.
     */
    private class PolylineBuilder {

        private GeoCoordinate lastCoordinate = null;
        /**
         * Set by markStyled and cleared only when a segment is created, so exactly the next drawn
         * connector gets the fixed primary and secondary colors.
         */
        private boolean styled = false;

        public List<MapPolyline> polylines = new ArrayList<MapPolyline>();

        public void markStyled() {
            styled = true;
        }

        public void setLastCoordinate(GeoCoordinate coordinate) {
            lastCoordinate = coordinate;
        }

        public void addCoordinate(GeoCoordinate coordinate) {
            // With no previous point, the first point only becomes the anchor and nothing is
            // drawn.
            if (lastCoordinate == null) {
                lastCoordinate = coordinate;
                return;
            }

            // A point that CoordinateUtils does not see as different is skipped: no zero-length
            // segment is drawn, and a pending styled flag carries over to the next real segment.
            if (CoordinateUtils.isDifferent(coordinate, lastCoordinate)) {
                polylines.add(createSegment(lastCoordinate, coordinate));
                lastCoordinate = coordinate;
                styled = false;
            }
        }

        public void addPolyline(MapPolyline polyline) {
            polylines.add(polyline);
        }

        private MapPolyline createSegment(GeoCoordinate start, GeoCoordinate end) {
            GeoPolyline line = new GeoPolyline();
            line.add(start);
            line.add(end);

            MapPolyline polyline = new MapPolyline(line);
            if (styled) {
                ColorPair style = new ColorPair(PRIMARY_COLOR, SECONDARY_COLOR);
                polylineStyles.put(polyline, style);
                // The secondary render type uses the dimmed color, and any other render type uses
                // the line color.
                polyline.setLineColor(renderType == MapRoute.RenderType.SECONDARY ? style.dimmedColor : style.lineColor);
            }
            else {
                polyline.setLineColor(getColor());
            }
            polyline.setLineWidth(20);
            return polyline;
        }
    }

    @Override
    protected void buildPolylines() {
        if (!(routeImpl instanceof TransitRouteImpl)) {
            return;
        }
        polylineStyles.clear();

        PolylineBuilder builder = new PolylineBuilder();

        TransitRouteImpl route = (TransitRouteImpl) routeImpl;
        List<RouteSection> sections = route.getSections();

        // The route start is the first anchor, so the first connector runs from it to the first
        // departure point.
        builder.setLastCoordinate(route.getStart());

        // Within each section the chain goes through the departure place, station and access
        // point, then the geometry, then the arrival access point, station and place, each step
        // extending from the previous point.
        for (RouteSection section : sections) {
            if (section.getDeparture().getPlace() != null)
                builder.addCoordinate(section.getDeparture().getPlace().getAddress().getCoordinate());
            if (section.getDeparture().getStation() != null)
                builder.addCoordinate(section.getDeparture().getStation().getAddress().getCoordinate());
            if (section.getDeparture().getAccessPoint() != null) {
                // Marking before adding styles the connector that leads into the departure access
                // point.
                builder.markStyled();
                builder.addCoordinate(section.getDeparture().getAccessPoint().getCoordinate());
            }

            // Only geometry with at least two points is drawn. Its first point is joined to the
            // previous anchor, and its last point becomes the new anchor without a connector,
            // since the section polyline itself covers that span.
            if (section.getGeometry().size() > 1) {
                List<GeoCoordinate> coordinates = new ArrayList<GeoCoordinate>(section.getGeometry());

                builder.addCoordinate(coordinates.get(0));

                MapPolyline polyline = new MapPolyline(new GeoPolyline(coordinates));
                applyTransportColor(polyline, section);
                polyline.setLineWidth(20);
                builder.addPolyline(polyline);

                builder.setLastCoordinate(coordinates.get(coordinates.size() - 1));
            }

            if (section.getArrival().getAccessPoint() != null){
                builder.addCoordinate(section.getArrival().getAccessPoint().getCoordinate());
                // Marking after adding styles the connector that leaves the arrival access point
                // rather than the one entering it.
                builder.markStyled();
            }
            if (section.getArrival().getStation() != null)
                builder.addCoordinate(section.getArrival().getStation().getAddress().getCoordinate());
            if (section.getArrival().getPlace() != null)
                builder.addCoordinate(section.getArrival().getPlace().getAddress().getCoordinate());
        }

        // The destination closes the chain with a last connector if it differs from the final
        // anchor.
        builder.addCoordinate(route.getDestination());

        // The collected polylines join mapPolylines and the map container in the order they were
        // built.
        mapPolylines.addAll(builder.polylines);
        for (MapPolyline polyline : builder.polylines) {
            mapContainer.addMapObject(polyline);
        }
    }

    @Override
    protected void updatePolylineColors() {
        for (MapPolyline polyline : mapPolylines) {
            // Polylines with a stored pair switch between primary and dimmed by render type, and
            // all others follow getColor().
            if (polylineStyles.containsKey(polyline)) {
                ColorPair style = polylineStyles.get(polyline);
                polyline.setLineColor(renderType == MapRoute.RenderType.SECONDARY ? style.dimmedColor : style.lineColor);
            }
            else {
                polyline.setLineColor(getColor());
            }
        }
        invalidate();
    }

    private void applyTransportColor(MapPolyline polyline, RouteSection section) {
        Transport transport = section.getDeparture().getTransport();
        if (transport != null) {
            int colorPrimary = transport.getColor();
            // ANDing with the overlay mask keeps the RGB bits and limits the alpha, e.g.
            // 0xFF1E90FF & 0x88FFFFFF gives 0x881E90FF.
            int colorOverlay = colorPrimary & OVERLAY_COLOR;
            polylineStyles.put(polyline, new ColorPair(colorPrimary, colorOverlay));

            polyline.setLineColor(renderType == MapRoute.RenderType.SECONDARY ? colorOverlay : colorPrimary);
        }
        else {
            // A section with no transport gets the route color and no stored pair, so later
            // recoloring also uses getColor().
            polyline.setLineColor(getColor());
        }
    }
}
