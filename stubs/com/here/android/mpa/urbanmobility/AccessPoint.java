// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a station's entrance.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.AccessPointImpl;

public class AccessPoint extends ImplHolder<AccessPointImpl> {
    static {
        AccessPointImpl.setResolver(AccessPoint::new);
    }

    AccessPoint(AccessPointImpl impl) {
        super(impl);
    }

    public com.here.android.mpa.common.GeoCoordinate getCoordinate() {
        return impl.getCoordinate();
    }
}
