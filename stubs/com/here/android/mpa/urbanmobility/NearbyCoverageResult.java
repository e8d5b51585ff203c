// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the transit coverage near a point.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.NearbyCoverageResultImpl;

public class NearbyCoverageResult extends ImplHolder<NearbyCoverageResultImpl> {
    static {
        NearbyCoverageResultImpl.setCreator(NearbyCoverageResult::new);
    }

    NearbyCoverageResult(NearbyCoverageResultImpl impl) {
        super(impl);
    }

    public boolean isValid() {
        return impl.isValid();
    }

    public int getCount() {
        return impl.getCount();
    }

    public City getCity() {
        return impl.getCity();
    }

    public ExploredCoverage getExploredCoverage() {
        return impl.getExploredCoverage();
    }
}
