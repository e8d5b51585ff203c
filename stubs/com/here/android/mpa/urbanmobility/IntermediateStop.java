// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a stop that a route section passes.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.IntermediateStopData;

public class IntermediateStop extends ImplHolder<IntermediateStopData> {
    static {
        IntermediateStopData.setIntermediateStopConverter(IntermediateStop::new, IntermediateStop::new);
    }

    IntermediateStop(IntermediateStopData impl) {
        super(impl);
    }

    public Station getStation() {
        return impl.getStation();
    }
}
