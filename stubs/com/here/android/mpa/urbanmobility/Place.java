// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a place of a stop event.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.PlaceImpl;

public class Place extends ImplHolder<PlaceImpl> {
    static {
        PlaceImpl.setCreator(Place::new);
    }

    Place(PlaceImpl impl) {
        super(impl);
    }

    public Address getAddress() {
        return impl.getAddress();
    }

    public String getName() {
        return impl.getName();
    }
}
