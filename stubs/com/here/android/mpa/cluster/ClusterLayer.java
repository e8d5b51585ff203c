// Stand-in for the HERE Android SDK 3.x (not served here): markers that the map groups into clusters
// (see Map.getSelectedObjects); it draws nothing.
package com.here.android.mpa.cluster;

import com.here.android.mpa.mapping.MapMarker;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterLayer {
    private final List<MapMarker> markers = new ArrayList<>();
    private ClusterTheme theme;

    public synchronized void addMarkers(Collection<MapMarker> markers) {
        this.markers.addAll(markers);
    }

    public synchronized Collection<MapMarker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public synchronized ClusterTheme getTheme() {
        return theme;
    }

    public synchronized void setTheme(ClusterTheme theme) {
        this.theme = theme;
    }
}
