/*
 * Builds a transit routing request from a RoutePlan. The first two waypoints become the origin and
 * destination coordinates, and the plan's UMRouteOptions are then copied into the request: route
 * count, strictness, units, park-and-ride parameters, allowed transport types, the transit options
 * handle, walking limits, the change limit and the time. Negative option values mean "not set" and
 * are sent as null. setResultLimit later overwrites the route count written here.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMRouteOptions;
import com.here.android.mpa.urbanmobility.ParkAndRideRouteOptions;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.RoutePlanImpl;

import java.util.Date;
import java.util.EnumSet;

import d.b.b.a.a.j_2;
import d.b.b.a.a.m_2;
import d.b.b.a.a.b.f0;

/**
 * Class that communicates with the backend and gets the public transport routing response.
 * Which beside general information shall include additional information about fares.
 */
public class TransitRouteRequest extends UmRouteRequest<m_2>
{

    /**
     * Constructs request.
     */
    public TransitRouteRequest(
            String appId,
            String appCode,
            String proxyUrl,
            RoutePlan routePlan,
            RequestManager.ResponseListener<RouteResponse> listener)
    {
        // Only waypoints 0 and 1 are read, using their original positions; any further waypoints
        // are not passed to the request.
        super(new m_2(appId, appCode, proxyUrl,
                new f0(
                        routePlan.getWaypoint(0).getOriginalPosition().getLatitude(),
                        routePlan.getWaypoint(0).getOriginalPosition().getLongitude()),
                new f0(
                        routePlan.getWaypoint(1).getOriginalPosition().getLatitude(),
                        routePlan.getWaypoint(1).getOriginalPosition().getLongitude())
        ),
                routePlan, listener);

        UMRouteOptions options = RoutePlanImpl.fromRoutePlan(routePlan).getOptions();
        request.s(m_2.c.ALL);
        // setResultLimit writes the same setter, so whichever call comes last decides the count.
        request.A(options.getRouteCount());
        request.B(options.isStrictRouteCountEnabled());

        // Units are sent as their toString form, and only when set.
        if (options.getUnits() != null) {
            request.E(options.getUnits().toString());
        }

        ParkAndRideRouteOptions parkRideOptions = options.getParkAndRideRouteOptions();
        // Park-and-ride parameters are added only when the options carry them.
        if (parkRideOptions != null) {
            j_2 pnrParams = ParkAndRideOptionsImpl.fromNative(parkRideOptions).getOptions();
            request.y(pnrParams);
        }

        EnumSet<TransportType> transportTypes = options.getAllowedTransports();
        // An explicit set is used as it is. Without one, the code starts from every type and
        // removes each disallowed type. For example, if one transit type is disallowed and ferries
        // are off, the request gets all types minus that type's mapping minus
        // WATER_BOAT_OR_FERRYS.
        if (transportTypes == null) {
            // EnumSet.allOf returns a fresh mutable set, so the removals below touch only this
            // local set.
            transportTypes = EnumSet.allOf(TransportType.class);

            /* Without an explicit set, allowed types follow the per-type flags of the route options */
            for (TransitType t : TransitType.values()) {
                if (!options.isPublicTransportTypeAllowed(t)) {
                    transportTypes.remove(TransportTypeMapper.fromTransitType(t));
                }
            }
            if (!options.areFerriesAllowed()) {
                transportTypes.remove(TransportType.WATER_BOAT_OR_FERRYS);
            }
        }
        request.w(TransportTypeMapper.toInternalTypes(transportTypes));

        // Sends null when no transit options are set; otherwise sends the handle found by lookup.
        request.t(options.getTransitOptions() != null
                ? TransitOptionsImpl.lookup(options.getTransitOptions()).getHandle() : null);

        float transitWalkTimeMultiplier = options.getTransitWalkTimeMultiplier();
        request.D(CoordinateUtils.toPercent(transitWalkTimeMultiplier));

        // A negative value becomes null while zero is kept: -1 is sent as null, 500 as 500.
        Integer transitWalkMaxDistance = options.getTransitWalkMaxDistance() < 0 ? null : Integer.valueOf(options.getTransitWalkMaxDistance());
        request.C(transitWalkMaxDistance);

        Integer transitMaximumChanges = options.getTransitMaximumChanges() < 0 ? null : Integer.valueOf(options.getTransitMaximumChanges());
        // The same rule as the walk distance: a negative change limit is sent as null.
        request.v(transitMaximumChanges);

        // The Date starts as the current time, is passed to getTime, and that same object is then
        // set on the request.
        Date date = new Date();
        RouteOptions.TimeType timeType = options.getTime(date);
        request.x(date);
        // A null time type is sent as null; ARRIVAL gives true and any other type gives false.
        request.z(timeType != null ? RouteOptions.TimeType.ARRIVAL == timeType : null);
    }

    @Override
    public void setResultLimit(int resultLimit)
    {
        // Overwrites the route count taken from the options in the constructor.
        request.A(resultLimit);
    }


}
