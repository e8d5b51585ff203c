// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): another departure of a line.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.AlternativeDepartureImpl;

public class AlternativeDeparture extends ImplHolder<AlternativeDepartureImpl> {
    static {
        AlternativeDepartureImpl.setCreator(AlternativeDeparture::new);
    }

    AlternativeDeparture(AlternativeDepartureImpl impl) {
        super(impl);
    }

    public java.util.Date getDepartureTime() {
        return impl.getDepartureTime();
    }
}
