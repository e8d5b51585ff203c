// Stand-in for the HERE Android SDK 3.x (not served here): a line through coordinates.
package com.here.android.mpa.common;

import java.util.ArrayList;
import java.util.List;

public class GeoPolyline {
    private final List<GeoCoordinate> points;

    public GeoPolyline() {
        points = new ArrayList<>();
    }

    public GeoPolyline(List<GeoCoordinate> points) {
        this.points = new ArrayList<>(points);
    }

    public void add(GeoCoordinate point) {
        points.add(point);
    }

    public List<GeoCoordinate> getAllPoints() {
        return new ArrayList<>(points);
    }

    /** The box of its points; null when it has none. */
    public GeoBoundingBox getBoundingBox() {
        return GeoBoundingBox.of(points);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GeoPolyline && ((GeoPolyline) o).points.equals(points);
    }

    @Override
    public int hashCode() {
        return points.hashCode();
    }
}
