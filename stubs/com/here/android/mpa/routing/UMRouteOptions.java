// Stand-in for the HERE Android SDK 3.x (not served here): the options of a public transport route: how many routes, which transports, walking limits and the time.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.urbanmobility.ParkAndRideRouteOptions;
import com.here.android.mpa.urbanmobility.TransitOptions;
import com.here.android.mpa.urbanmobility.TransportType;
import java.util.Date;
import java.util.EnumSet;

public class UMRouteOptions extends RouteOptions {
    private int routeCount = 3;
    private int transitMaximumChanges = -1;
    private Date time;
    private TimeType timeType = TimeType.DEPARTURE;

    public UMRouteOptions() {
        setTransportMode(TransportMode.PUBLIC_TRANSPORT);
    }

    public UMRouteOptions setRouteCount(int count) {
        routeCount = count;
        return this;
    }

    public int getRouteCount() {
        return routeCount;
    }

    public boolean isStrictRouteCountEnabled() {
        return false;
    }

    public Object getUnits() {
        return null;
    }

    public ParkAndRideRouteOptions getParkAndRideRouteOptions() {
        return null;
    }

    /** Null: the transports follow the per-type flags. */
    public EnumSet<TransportType> getAllowedTransports() {
        return null;
    }

    public boolean isPublicTransportTypeAllowed(TransitType type) {
        return true;
    }

    public boolean areFerriesAllowed() {
        return true;
    }

    public TransitOptions getTransitOptions() {
        return null;
    }

    public float getTransitWalkTimeMultiplier() {
        return 1f;
    }

    public int getTransitWalkMaxDistance() {
        return -1;
    }

    public UMRouteOptions setTransitMaximumChanges(int changes) {
        transitMaximumChanges = changes;
        return this;
    }

    public int getTransitMaximumChanges() {
        return transitMaximumChanges;
    }

    /** The time is a departure or an arrival time; null means now. */
    public UMRouteOptions setTime(Date time, TimeType type) {
        this.time = time;
        this.timeType = type;
        return this;
    }

    /** Writes the time into out and returns its type. */
    public TimeType getTime(Date out) {
        out.setTime(time != null ? time.getTime() : System.currentTimeMillis());
        return timeType;
    }
}
