// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): an alert about a route section's transports.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.AlertImpl;

public class Alert extends ImplHolder<AlertImpl> {
    static {
        AlertImpl.setCreator(Alert::new);
    }

    Alert(AlertImpl impl) {
        super(impl);
    }

    public String getMessage() {
        return impl.getMessage();
    }
}
