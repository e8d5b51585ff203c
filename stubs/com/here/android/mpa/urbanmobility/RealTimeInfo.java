// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a stop event's real-time data.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.RealTimeInfoData;

public class RealTimeInfo extends ImplHolder<RealTimeInfoData> {
    static {
        RealTimeInfoData.setFactory(RealTimeInfo::new);
    }

    RealTimeInfo(RealTimeInfoData impl) {
        super(impl);
    }

    public java.util.Date getTime() {
        return impl.getTime();
    }
}
