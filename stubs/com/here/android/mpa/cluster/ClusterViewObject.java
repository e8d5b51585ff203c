// Stand-in for the HERE Android SDK 3.x (not served here): a cluster that the map shows for several markers.
package com.here.android.mpa.cluster;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolyline;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapProxyObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterViewObject extends MapProxyObject {
    private final List<MapMarker> markers;

    public ClusterViewObject(Collection<MapMarker> markers) {
        this.markers = new ArrayList<>(markers);
    }

    @Override
    public MapProxyObject.Type getType() {
        return MapProxyObject.Type.CLUSTER_MARKER;
    }

    public Collection<MapMarker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The box of its markers' coordinates. */
    public GeoBoundingBox getBoundingBox() {
        List<GeoCoordinate> points = new ArrayList<>();
        for (MapMarker marker : markers) points.add(marker.getCoordinate());
        return new GeoPolyline(points).getBoundingBox();
    }
}
