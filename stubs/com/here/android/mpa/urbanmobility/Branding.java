// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): an alert's branding.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.BrandingImpl;

public class Branding extends ImplHolder<BrandingImpl> {
    static {
        BrandingImpl.setCreator(Branding::new);
    }

    Branding(BrandingImpl impl) {
        super(impl);
    }
}
