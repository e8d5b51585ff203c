// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): how often a line runs.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.FrequencyImpl;

public class DepartureFrequency extends ImplHolder<FrequencyImpl> {
    static {
        FrequencyImpl.setFrequencyFactory(DepartureFrequency::new);
    }

    DepartureFrequency(FrequencyImpl impl) {
        super(impl);
    }

    public int getAverageInterval() {
        return impl.getAverageInterval();
    }
}
