// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the stations around a point.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.ExploredCoverageImpl;

public class ExploredCoverage extends ImplHolder<ExploredCoverageImpl> {
    static {
        ExploredCoverageImpl.setFactory(ExploredCoverage::new);
    }

    ExploredCoverage(ExploredCoverageImpl impl) {
        super(impl);
    }

    public java.util.Collection<Station> getStations() {
        return impl.getStations();
    }
}
