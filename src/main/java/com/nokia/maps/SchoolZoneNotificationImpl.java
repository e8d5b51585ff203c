/*
 * Immutable record of a school zone notification: road element, optional start and end times, and
 * speed limit. The constructor converts its inputs once, so each getter returns stored values.
 * Public SchoolZoneNotification objects are made by a static Creator that setCreator installs and
 * toSchoolZoneNotification uses.
 */
package com.nokia.maps;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.guidance.SchoolZoneNotification;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@HybridPlus
public class SchoolZoneNotificationImpl {
    private static Creator<SchoolZoneNotification, SchoolZoneNotificationImpl> publicConverter;

    static {
        NativeClassRegistry.register(SchoolZoneNotification.class);
    }

    private final RoadElement roadElement;
    private final Date startDate;
    private final Date endDate;
    private final float speedLimit;

    // Times arrive in seconds; 0 means not set
    @HybridPlusNative
    SchoolZoneNotificationImpl(RoadElementImpl roadElement, long startDate, long endDate, float speedLimit) {
        // The road element is converted once here, so getRoadElement returns the same object on
        // every call.
        this.roadElement = RoadElementImpl.toRoadElement(roadElement);
        // Seconds become milliseconds for Date; for example 1 gives new Date(1000), one second
        // after the epoch.
        this.startDate = startDate != 0 ? new Date(TimeUnit.SECONDS.toMillis(startDate)) : null;
        this.endDate = endDate != 0 ? new Date(TimeUnit.SECONDS.toMillis(endDate)) : null;
        this.speedLimit = speedLimit;

    }

    public static void setCreator(Creator<SchoolZoneNotification, SchoolZoneNotificationImpl> pubConv) {
        publicConverter = pubConv;
    }

    public float getSpeedLimit() {
        return speedLimit;
    }

    /**
     * Returns null when the start time was passed as 0.
     */
    public Date getTimeBegin() {
        return startDate;
    }

    public Date getTimeEnd() {
        return endDate;
    }

    public static SchoolZoneNotification toSchoolZoneNotification(SchoolZoneNotificationImpl impl) {
        // A null input gives null. A non-null input needs setCreator to have run first.
        return impl != null ? publicConverter.create(impl) : null;
    }

    public RoadElement getRoadElement() {
        return this.roadElement;
    }
}
