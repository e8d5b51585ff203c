/*
 * Static helpers that turn mobility service points into GeoCoordinate values, compare coordinates
 * within a fixed tolerance and turn a fraction into a whole percentage.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

import mobility.service.client.api.core.model.GeoPoint;
import mobility.service.client.api.core.model.PointList;

@SuppressWarnings("unused")
public class CoordinateUtils {
    public static GeoCoordinate toGeoCoordinate(GeoPoint coordinate) {
        // Altitude is passed only when the GeoPoint has one; otherwise the two-argument
        // constructor is used.
        if (coordinate.altitude.isPresent()) {
            return new GeoCoordinate(coordinate.latitude, coordinate.longitude, coordinate.altitude.get());
        } else {
            return new GeoCoordinate(coordinate.latitude, coordinate.longitude);
        }
    }


    public static boolean isDifferent(GeoCoordinate coordinates1, GeoCoordinate coordinates2) {
        // Any single axis beyond 0.000001 counts as different, e.g. latitudes 52.5200000 and
        // 52.5200005 count as equal.
        return Math.abs(coordinates1.getLongitude() - coordinates2.getLongitude()) > 1E-6D
            || Math.abs(coordinates1.getLatitude() - coordinates2.getLatitude()) > 1E-6D
            || Math.abs(coordinates1.getAltitude() - coordinates2.getAltitude()) > 1E-6D;
    }

    public static List<GeoCoordinate> toCoordinateList(PointList coordinate) {
        List<GeoCoordinate> coordinateList = new ArrayList<GeoCoordinate>(coordinate.getPoints().size());
        for (GeoPoint coord : coordinate.getPoints()) {
            coordinateList.add(toGeoCoordinate(coord));
        }
        return coordinateList;
    }

    public static Integer toPercent(float i) {
        // Float.toString keeps the short decimal form, so 0.57f gives 57 and not 56 from binary
        // error; intValue truncates, so 0.995f gives 99. Negative input returns null.
        return i < 0 ? null : Integer.valueOf(new java.math.BigDecimal(Float.toString(i)).movePointRight(2).intValue());
    }
}
