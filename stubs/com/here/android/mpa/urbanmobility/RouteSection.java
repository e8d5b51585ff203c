// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a leg of a public transport route: a walk or a ride.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.RouteSectionImpl;
import java.util.Collection;
import java.util.List;

public class RouteSection extends ImplHolder<RouteSectionImpl> {
    static {
        RouteSectionImpl.setCache(null, RouteSection::new);
    }

    RouteSection(RouteSectionImpl impl) {
        super(impl);
    }

    public String getName() {
        return impl.getName();
    }

    public Departure getDeparture() {
        return impl.getDeparture();
    }

    public Arrival getArrival() {
        return impl.getArrival();
    }

    public List<GeoCoordinate> getGeometry() {
        return impl.getCoordinates();
    }

    public TransportType getTransportType() {
        return impl.getTransportType();
    }

    public List<IntermediateStop> getIntermediateStops() {
        return impl.getIntermediateStops();
    }

    public List<Maneuver> getManeuvers() {
        return impl.getManeuvers();
    }

    public Collection<Fare> getFares() {
        return impl.getFares();
    }

    public int getDistance() {
        return impl.getDistance();
    }

    public long getDuration() {
        return impl.getDuration();
    }
}
