// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): who issued an alert.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.ProviderImpl;

public class Provider extends ImplHolder<ProviderImpl> {
    static {
        ProviderImpl.setFactory(Provider::new);
    }

    Provider(ProviderImpl impl) {
        super(impl);
    }

    public String getName() {
        return impl.getName();
    }
}
