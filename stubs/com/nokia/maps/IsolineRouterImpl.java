// Stand-in for the HERE Android SDK 3.x (not served here): the isoline router. Without the map data and
// routing engine it takes every road as straight and free: each range gives one isoline, a circle around
// the plan's start whose radius is the range in metres (DISTANCE) or the distance covered in the range's
// seconds at a fixed speed for the transport mode (TIME). It finishes before calculateIsoline returns.
package com.nokia.maps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolygon;
import com.here.android.mpa.isoline.Isoline;
import com.here.android.mpa.isoline.IsolineError;
import com.here.android.mpa.isoline.IsolinePlan;
import com.here.android.mpa.isoline.IsolineRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IsolineRouterImpl {
    private static final double EARTH_RADIUS_M = 6371000;
    private static final int POINTS = 36;
    private IsolineRouter.Connectivity connectivity = IsolineRouter.Connectivity.DEFAULT;

    public static void setAccessors(Accessor<IsolineRouter, IsolineRouterImpl> a, Creator<IsolineRouter, IsolineRouterImpl> c) {
    }

    public void calculateIsoline(IsolinePlan plan, IsolineRouter.Listener listener) {
        IsolinePlanImpl p = IsolinePlanImpl.get(plan);
        if (p.getStart() == null || p.getRangeType() == IsolinePlan.RangeType.UNDEFINED || p.getRanges().isEmpty()) {
            listener.onCalculateIsolineFinished(Collections.<Isoline>emptyList(), IsolineError.INVALID_PARAMETERS);
            return;
        }
        GeoCoordinate center = p.getStart().getOriginalPosition();
        List<Isoline> result = new ArrayList<>();
        for (int range : p.getRanges()) {
            double radius = p.getRangeType() == IsolinePlan.RangeType.DISTANCE ? range : range * metresPerSecond(p);
            List<GeoPolygon> components = Collections.singletonList(circle(center, radius));
            result.add(IsolineImpl.create(new IsolineImpl(components, Collections.<Isoline.IsolineComponentConnection>emptyList())));
        }
        listener.onCalculateIsolineFinished(result, IsolineError.NONE);
    }

    /**
     * Fixed speeds in km/h: 5 on foot, 25 by public transport, 40 by truck, 50 otherwise; a TIME
     * range of 600 s on foot gives about 833 m.
     */
    private static double metresPerSecond(IsolinePlanImpl plan) {
        switch (plan.getRouteOptions().getTransportMode()) {
            case PEDESTRIAN: return 5 / 3.6;
            case PUBLIC_TRANSPORT: return 25 / 3.6;
            case TRUCK: return 40 / 3.6;
            default: return 50 / 3.6;
        }
    }

    private static GeoPolygon circle(GeoCoordinate center, double radius) {
        List<GeoCoordinate> points = new ArrayList<>();
        double lat = Math.toRadians(center.getLatitude());
        for (int i = 0; i < POINTS; i++) {
            double bearing = 2 * Math.PI * i / POINTS;
            double dLat = radius / EARTH_RADIUS_M * Math.cos(bearing);
            double dLon = radius / (EARTH_RADIUS_M * Math.cos(lat)) * Math.sin(bearing);
            points.add(new GeoCoordinate(center.getLatitude() + Math.toDegrees(dLat), center.getLongitude() + Math.toDegrees(dLon)));
        }
        return new GeoPolygon(points);
    }

    /** Nothing is ever in progress: a calculation ends before calculateIsoline returns. */
    public void cancel() {
    }

    public boolean isBusy() {
        return false;
    }

    public IsolineRouter.Connectivity getConnectivity() {
        return connectivity;
    }

    public void setConnectivity(IsolineRouter.Connectivity value) {
        connectivity = value;
    }
}
