// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a line's transport.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.TransportData;

public class Transport extends ImplHolder<TransportData> {
    static {
        TransportData.setResolver(Transport::new);
    }

    Transport(TransportData impl) {
        super(impl);
    }

    public String getName() {
        return impl.getName();
    }

    public TransportType getType() {
        return impl.getType();
    }

    public int getColor() {
        return impl.getColor();
    }
}
