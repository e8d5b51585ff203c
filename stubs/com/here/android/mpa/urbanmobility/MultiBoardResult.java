// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): departure boards of several stations.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.MultiBoardResultImpl;

public class MultiBoardResult extends ImplHolder<MultiBoardResultImpl> {
    static {
        MultiBoardResultImpl.setResultFactory(MultiBoardResult::new);
    }

    MultiBoardResult(MultiBoardResultImpl impl) {
        super(impl);
    }

    public java.util.Collection<StationWithDepartureBoard> getStations() {
        return impl.getStations();
    }
}
