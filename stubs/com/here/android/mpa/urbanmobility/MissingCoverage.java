// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a lack of coverage.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.MissingCoverageImpl;

public class MissingCoverage extends ImplHolder<MissingCoverageImpl> {
    static {
        MissingCoverageImpl.setResolver(MissingCoverage::new);
    }

    MissingCoverage(MissingCoverageImpl impl) {
        super(impl);
    }

    public CoverageType getCoverageType() {
        return impl.getCoverageType();
    }
}
