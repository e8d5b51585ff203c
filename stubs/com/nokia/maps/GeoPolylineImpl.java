// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): a polyline's points and their box.
package com.nokia.maps;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolyline;
import java.util.List;

public class GeoPolylineImpl {
    private final GeoPolyline polyline;

    public GeoPolylineImpl(List<GeoCoordinate> points) {
        polyline = new GeoPolyline(points);
    }

    public boolean isValid() {
        return getNumberOfPoints() > 1;
    }

    public int getNumberOfPoints() {
        return polyline.getAllPoints().size();
    }

    public GeoBoundingBox getBoundingBox() {
        return polyline.getBoundingBox();
    }
}
