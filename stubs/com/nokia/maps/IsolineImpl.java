// Stand-in for the HERE Android SDK 3.x (not served here): one isoline, the area reached within one range.
package com.nokia.maps;

import com.here.android.mpa.common.GeoPolygon;
import com.here.android.mpa.isoline.Isoline;

import java.util.ArrayList;
import java.util.List;

public class IsolineImpl {
    private static Creator<Isoline, IsolineImpl> creator;

    static {
        NativeClassRegistry.register(Isoline.class);
    }

    private final List<GeoPolygon> components;
    private final List<Isoline.IsolineComponentConnection> connections;

    IsolineImpl(List<GeoPolygon> components, List<Isoline.IsolineComponentConnection> connections) {
        this.components = components;
        this.connections = connections;
    }

    public static void setAccessors(Accessor<Isoline, IsolineImpl> a, Creator<Isoline, IsolineImpl> c) {
        creator = c;
    }

    static Isoline create(IsolineImpl impl) {
        return creator.create(impl);
    }

    public List<GeoPolygon> getComponents() {
        return new ArrayList<>(components);
    }

    public List<Isoline.IsolineComponentConnection> getComponentConnections() {
        return new ArrayList<>(connections);
    }
}
