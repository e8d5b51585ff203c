// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry) that the transit code calls.
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.RealTimeInfo;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.Converter;

import java.util.Date;

/**
 * Real-time data of a stop event: the time that the vehicle is now expected.
 */
public class RealTimeInfoData {
    private static Converter<RealTimeInfo, RealTimeInfoData> factory;

    static {
        ClassInitializer.initialize(RealTimeInfo.class);
    }

    private final Date time;

    RealTimeInfoData(Date time) {
        this.time = time;
    }

    public Date getTime() {
        return time != null ? new Date(time.getTime()) : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RealTimeInfoData && (time != null ? time.equals(((RealTimeInfoData) o).time) : ((RealTimeInfoData) o).time == null);
    }

    @Override
    public int hashCode() {
        return time != null ? time.hashCode() : 0;
    }

    public static void setFactory(Converter<RealTimeInfo, RealTimeInfoData> factory) {
        RealTimeInfoData.factory = factory;
    }

    static RealTimeInfo toRealTimeInfo(RealTimeInfoData impl) {
        return impl != null ? factory.convert(impl) : null;
    }
}
