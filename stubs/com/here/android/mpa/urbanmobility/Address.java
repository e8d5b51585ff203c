// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a place's address.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.AddressImpl;

public class Address extends ImplHolder<AddressImpl> {
    static {
        AddressImpl.setAddressFactory(Address::new);
    }

    Address(AddressImpl impl) {
        super(impl);
    }

    public com.here.android.mpa.common.GeoCoordinate getCoordinate() {
        return impl.getCoordinate();
    }

    public String getStreet() {
        return impl.getStreet();
    }
}
