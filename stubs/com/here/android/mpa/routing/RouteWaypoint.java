// Stand-in for the HERE Android SDK 3.x (not served here): a point that a route or an isoline starts or ends at.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

public class RouteWaypoint {
    private final GeoCoordinate originalPosition;

    public RouteWaypoint(GeoCoordinate position) {
        originalPosition = position;
    }

    public GeoCoordinate getOriginalPosition() {
        return originalPosition;
    }
}
