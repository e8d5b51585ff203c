// Stand-in for the HERE Android SDK 3.x map (not served here; its native renderer can't be had). It draws
// nothing: it keeps its centre, zoom level, scheme, tilt, layers and objects, and finds the objects at a
// screen point through a plain Web Mercator projection of the centre and zoom level onto its view's size
// (at zoom level z the world is 256 * 2^z pixels wide). Animations are not played: changes apply at once.
package com.here.android.mpa.mapping;

import android.graphics.PointF;
import android.view.View;
import com.here.android.mpa.cluster.ClusterLayer;
import com.here.android.mpa.cluster.ClusterViewObject;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class Map {
    static final double MIN_ZOOM = 0, MAX_ZOOM = 20;
    /** Extra pixels around each icon that getSelectedObjectsNearby accepts. */
    static final float NEARBY_PX = 24;
    /** Markers of a cluster layer this close to each other on screen show as one cluster. */
    static final float CLUSTER_PX = 48;

    private final List<MapObject> mapObjects = new ArrayList<>();
    private final List<ClusterLayer> clusterLayers = new ArrayList<>();
    private final MapTrafficLayer mapTrafficLayer = new MapTrafficLayer();
    private EnumSet<FleetFeature> fleetFeatures = EnumSet.noneOf(FleetFeature.class);
    private GeoCoordinate center = new GeoCoordinate(0, 0);
    private double zoomLevel = MIN_ZOOM;
    private float tilt;
    private String mapScheme = "normal.day";
    private boolean extrudedBuildingsVisible = true;
    private boolean landmarksVisible = true;
    private boolean trafficInfoVisible;
    View view;

    public int getWidth() {
        return view == null ? 0 : view.getWidth();
    }

    public int getHeight() {
        return view == null ? 0 : view.getHeight();
    }

    public synchronized GeoCoordinate getCenter() {
        return center;
    }

    public synchronized double getZoomLevel() {
        return zoomLevel;
    }

    public synchronized float getTilt() {
        return tilt;
    }

    public synchronized void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public synchronized String getMapScheme() {
        return mapScheme;
    }

    public synchronized void setMapScheme(String mapScheme) {
        this.mapScheme = mapScheme;
    }

    public synchronized boolean isExtrudedBuildingsVisible() {
        return extrudedBuildingsVisible;
    }

    public synchronized void setExtrudedBuildingsVisible(boolean visible) {
        extrudedBuildingsVisible = visible;
    }

    public synchronized boolean isLandmarksVisible() {
        return landmarksVisible;
    }

    public synchronized void setLandmarksVisible(boolean visible) {
        landmarksVisible = visible;
    }

    public synchronized boolean isTrafficInfoVisible() {
        return trafficInfoVisible;
    }

    public synchronized void setTrafficInfoVisible(boolean visible) {
        trafficInfoVisible = visible;
    }

    public MapTrafficLayer getMapTrafficLayer() {
        return mapTrafficLayer;
    }

    public synchronized EnumSet<FleetFeature> getFleetFeaturesVisible() {
        return EnumSet.copyOf(fleetFeatures);
    }

    public synchronized void setFleetFeaturesVisible(EnumSet<FleetFeature> features) {
        fleetFeatures = EnumSet.copyOf(features);
    }

    public synchronized void setCenter(GeoCoordinate center, Animation animation) {
        this.center = center;
    }

    /** A negative zoom level or tilt leaves that value as it is; the stand-in doesn't rotate. */
    public synchronized void setCenter(GeoCoordinate center, Animation animation, double zoomLevel,
                                       float orientation, float tilt) {
        this.center = center;
        if (zoomLevel >= 0) this.zoomLevel = Math.min(MAX_ZOOM, Math.max(MIN_ZOOM, zoomLevel));
        if (tilt >= 0) this.tilt = tilt;
    }

    /** Centres on the box with the highest zoom level at which it fits the map's size (before layout: centre only). */
    public synchronized void zoomTo(GeoBoundingBox box, Animation animation, float orientation) {
        zoomTo(box, getWidth(), getHeight(), animation, orientation);
    }

    /** Centres on the box with the highest zoom level at which it fits width x height pixels. */
    public synchronized void zoomTo(GeoBoundingBox box, int width, int height, Animation animation, float orientation) {
        center = box.getCenter();
        if (width <= 0 || height <= 0) return;
        double dx = Math.abs(x(box.getBottomRight()) - x(box.getTopLeft())) * 256;
        double dy = Math.abs(y(box.getBottomRight()) - y(box.getTopLeft())) * 256;
        double zoom = Math.log(Math.min(width / dx, height / dy)) / Math.log(2);
        zoomLevel = Math.min(MAX_ZOOM, Math.max(MIN_ZOOM, zoom));
    }

    public synchronized boolean addMapObject(MapObject object) {
        return !mapObjects.contains(object) && mapObjects.add(object);
    }

    public synchronized boolean addMapObjects(List<MapObject> objects) {
        boolean added = false;
        for (MapObject object : objects) added |= addMapObject(object);
        return added;
    }

    public synchronized boolean removeMapObjects(List<MapObject> objects) {
        return mapObjects.removeAll(objects);
    }

    public synchronized void addClusterLayer(ClusterLayer layer) {
        if (!clusterLayers.contains(layer)) clusterLayers.add(layer);
    }

    public synchronized boolean removeClusterLayer(ClusterLayer layer) {
        return clusterLayers.remove(layer);
    }

    public synchronized void executeSynchronized(Runnable runnable) {
        runnable.run();
    }

    /** The markers whose icon covers the point, and the clusters there, topmost first. */
    public List<ViewObject> getSelectedObjects(PointF point) {
        return selectedObjects(point, 0);
    }

    /** Like getSelectedObjects, with a margin of NEARBY_PX around each icon. */
    public List<ViewObject> getSelectedObjectsNearby(PointF point) {
        return selectedObjects(point, NEARBY_PX);
    }

    private synchronized List<ViewObject> selectedObjects(PointF point, float margin) {
        List<MapMarker> markers = new ArrayList<>();
        for (MapObject object : mapObjects) {
            if (object instanceof MapMarker && covers((MapMarker) object, point, margin)) markers.add((MapMarker) object);
        }
        List<ViewObject> clusters = new ArrayList<>();
        for (ClusterLayer layer : clusterLayers) {
            List<MapMarker> near = new ArrayList<>();
            for (MapMarker marker : layer.getMarkers()) {
                PointF p = toScreen(marker.getCoordinate());
                if (Math.hypot(p.x - point.x, p.y - point.y) <= CLUSTER_PX + margin) near.add(marker);
            }
            if (near.size() > 1 && (layer.getTheme() == null || layer.getTheme().getStyleForDensity(near.size()) != null)) {
                clusters.add(new ClusterViewObject(near));
            } else {
                for (MapMarker marker : layer.getMarkers()) if (covers(marker, point, margin)) markers.add(marker);
            }
        }
        markers.sort((a, b) -> Integer.compare(b.getZIndex(), a.getZIndex()));
        List<ViewObject> result = new ArrayList<>(clusters);
        result.addAll(markers);
        return result;
    }

    private boolean covers(MapMarker marker, PointF point, float margin) {
        if (marker.getCoordinate() == null) return false;
        PointF p = toScreen(marker.getCoordinate());
        PointF anchor = marker.getAnchorPoint() == null ? new PointF() : marker.getAnchorPoint();
        int w = marker.getIcon() == null ? 0 : marker.getIcon().getWidth();
        int h = marker.getIcon() == null ? 0 : marker.getIcon().getHeight();
        float left = p.x - anchor.x, top = p.y - anchor.y;
        return point.x >= left - margin && point.x <= left + w + margin && point.y >= top - margin && point.y <= top + h + margin;
    }

    /** The screen pixel of a coordinate, the centre being the middle of the view. */
    private PointF toScreen(GeoCoordinate coordinate) {
        double scale = 256 * Math.pow(2, zoomLevel);
        return new PointF((float) ((x(coordinate) - x(center)) * scale + getWidth() / 2.0),
                (float) ((y(coordinate) - y(center)) * scale + getHeight() / 2.0));
    }

    /** Web Mercator, 0..1 from west to east. */
    private static double x(GeoCoordinate c) {
        return (c.getLongitude() + 180) / 360;
    }

    /** Web Mercator, 0..1 from north to south. */
    private static double y(GeoCoordinate c) {
        double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, c.getLatitude())));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }

    public enum Animation { NONE, LINEAR, BOW }

    public enum FleetFeature { TRUCK_RESTRICTIONS }

    public static class Scheme {
        public static final String NORMAL_DAY_GREY = "normal.day.grey";
    }
}
