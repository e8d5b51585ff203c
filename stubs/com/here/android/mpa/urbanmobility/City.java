// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a covered city.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.CityImpl;

public class City extends ImplHolder<CityImpl> {
    static {
        CityImpl.setFactory(City::new);
    }

    City(CityImpl impl) {
        super(impl);
    }

    public String getName() {
        return impl.getName();
    }
}
