// Stand-in for the HERE Android SDK 3.x (not served here): the traffic overlay's switches; it draws nothing.
package com.here.android.mpa.mapping;

import java.util.EnumSet;

public class MapTrafficLayer {
    private final EnumSet<RenderLayer> enabled = EnumSet.allOf(RenderLayer.class);
    private TrafficEvent.Severity displayFilter = TrafficEvent.Severity.UNDEFINED;

    public synchronized TrafficEvent.Severity getDisplayFilter() {
        return displayFilter;
    }

    public synchronized void setDisplayFilter(TrafficEvent.Severity displayFilter) {
        this.displayFilter = displayFilter;
    }

    public synchronized boolean isEnabled(RenderLayer layer) {
        return enabled.contains(layer);
    }

    public synchronized void setEnabled(RenderLayer layer, boolean enable) {
        if (enable) {
            enabled.add(layer);
        } else {
            enabled.remove(layer);
        }
    }

    public enum RenderLayer { FLOW, INCIDENT }
}
