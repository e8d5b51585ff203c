// Stand-in for the HERE Android SDK 3.x (not served here): the values of an IsolinePlan.
package com.nokia.maps;

import com.here.android.mpa.isoline.IsolineOptions;
import com.here.android.mpa.isoline.IsolinePlan;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RouteWaypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IsolinePlanImpl {
    private static Accessor<IsolinePlan, IsolinePlanImpl> accessor;
    private RouteWaypoint start;
    private RouteWaypoint destination;
    private IsolineOptions isolineOptions = new IsolineOptions();
    private IsolinePlan.RangeType rangeType = IsolinePlan.RangeType.UNDEFINED;
    private List<Integer> ranges = new ArrayList<>();
    private RouteOptions routeOptions = new RouteOptions();

    public IsolinePlanImpl() {
    }

    public IsolinePlanImpl(IsolinePlan other) {
        IsolinePlanImpl o = accessor.get(other);
        start = o.start;
        destination = o.destination;
        isolineOptions = new IsolineOptions(o.isolineOptions);
        rangeType = o.rangeType;
        ranges = new ArrayList<>(o.ranges);
        routeOptions = o.routeOptions;
    }

    public static void setAccessors(Accessor<IsolinePlan, IsolinePlanImpl> a, Creator<IsolinePlan, IsolinePlanImpl> c) {
        accessor = a;
    }

    static IsolinePlanImpl get(IsolinePlan plan) {
        return accessor.get(plan);
    }

    public RouteWaypoint getStart() {
        return start;
    }

    public void setStart(RouteWaypoint value) {
        start = value;
    }

    public RouteWaypoint getDestination() {
        return destination;
    }

    public void setDestination(RouteWaypoint value) {
        destination = value;
    }

    public IsolineOptions getIsolineOptions() {
        return isolineOptions;
    }

    public void setIsolineOptions(IsolineOptions value) {
        isolineOptions = value;
    }

    public IsolinePlan.RangeType getRangeType() {
        return rangeType;
    }

    public void setRangeType(IsolinePlan.RangeType value) {
        rangeType = value;
    }

    public List<Integer> getRanges() {
        return new ArrayList<>(ranges);
    }

    public void setRanges(List<Integer> value) {
        ranges = new ArrayList<>(value);
    }

    public RouteOptions getRouteOptions() {
        return routeOptions;
    }

    public void setRouteOptions(RouteOptions value) {
        routeOptions = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IsolinePlanImpl)) {
            return false;
        }
        IsolinePlanImpl p = (IsolinePlanImpl) o;
        return Objects.equals(start, p.start) && Objects.equals(destination, p.destination)
                && Objects.equals(isolineOptions, p.isolineOptions) && rangeType == p.rangeType
                && ranges.equals(p.ranges) && Objects.equals(routeOptions, p.routeOptions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, destination, isolineOptions, rangeType, ranges, routeOptions);
    }
}
