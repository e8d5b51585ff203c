// Stand-in for the HERE Android SDK 3.x (not served here): a closed area given by its outline's points.
package com.here.android.mpa.common;

import java.util.ArrayList;
import java.util.List;

public class GeoPolygon {
    private final List<GeoCoordinate> points;

    public GeoPolygon(List<GeoCoordinate> points) {
        this.points = new ArrayList<>(points);
    }

    public List<GeoCoordinate> getAllPoints() {
        return new ArrayList<>(points);
    }
}
