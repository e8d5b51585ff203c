// Stand-in for the HERE Android SDK 3.x (not served here): a box between a top-left and a bottom-right corner.
package com.here.android.mpa.common;

import java.util.ArrayList;
import java.util.List;

public class GeoBoundingBox {
    private final GeoCoordinate topLeft;
    private final GeoCoordinate bottomRight;

    public GeoBoundingBox(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    /** The smallest box holding all the given ones; null for none. */
    public static GeoBoundingBox mergeBoxes(List<GeoBoundingBox> boxes) {
        List<GeoCoordinate> corners = new ArrayList<>();
        for (GeoBoundingBox box : boxes) {
            corners.add(box.topLeft);
            corners.add(box.bottomRight);
        }
        return of(corners);
    }

    /** The box of the given points; null for none. */
    static GeoBoundingBox of(Iterable<GeoCoordinate> points) {
        double top = -90, left = 180, bottom = 90, right = -180;
        boolean any = false;
        for (GeoCoordinate point : points) {
            any = true;
            top = Math.max(top, point.getLatitude());
            left = Math.min(left, point.getLongitude());
            bottom = Math.min(bottom, point.getLatitude());
            right = Math.max(right, point.getLongitude());
        }
        return any ? new GeoBoundingBox(new GeoCoordinate(top, left), new GeoCoordinate(bottom, right)) : null;
    }

    public GeoCoordinate getTopLeft() {
        return topLeft;
    }

    public GeoCoordinate getBottomRight() {
        return bottomRight;
    }

    public GeoCoordinate getCenter() {
        return new GeoCoordinate((topLeft.getLatitude() + bottomRight.getLatitude()) / 2,
                (topLeft.getLongitude() + bottomRight.getLongitude()) / 2);
    }
}
