/*
 * Builds a route section from a RouteSectionInfo. Each nested service model is passed through its
 * own converter: the stop event becomes an arrival, and the departure, fares, intermediate stops,
 * maneuvers, links and alerts each go through their own classes. Optional values that are absent
 * get defaults: an empty name, an UNKNOWN transport type, no accessibility and no coordinates.
 * Getters return read-only views of the lists. toRouteSection turns an instance into the public
 * RouteSection through the converter stored by setCache, which must run first.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Alert;
import com.here.android.mpa.urbanmobility.Arrival;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.Fare;
import com.here.android.mpa.urbanmobility.IntermediateStop;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Maneuver;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.EnumConverterMap;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import urban.mobility.service.client.core.model.AlertData;
import urban.mobility.service.client.core.model.FareInfo;
import urban.mobility.service.client.core.model.GeoPointInfo;
import urban.mobility.service.client.core.model.IntermediateStopInfo;
import urban.mobility.service.client.core.model.ManeuverInfo;
import urban.mobility.service.client.core.model.RouteSectionInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RouteSectionImpl {

    private static ImplConverter<RouteSection, RouteSectionImpl> routeSectionFactory;

    private String name;

    private Arrival arrival;

    private Departure departure;

    private List<GeoCoordinate> coordinates;

    private Collection<Fare> fares;

    private TransportType transportType;

    private List<IntermediateStop> intermediateStops;

    private int distance;

    private long duration;

    private boolean accessible;

    private List<Maneuver> maneuvers;

    private Collection<Link> links;

    private Collection<Alert> alerts;

    static {
        NativeClassRegistry.register(RouteSection.class);
    }

    protected RouteSectionImpl(RouteSectionInfo data) {
        // An absent name becomes "", so name is never null; equals and hashCode call methods on it
        // without a check.
        this.name = data.name.orDefault("");
        this.arrival = StopEvent.toArrival(new StopEvent(data.stopEvent));
        this.departure = DepartureImpl.toDeparture(new DepartureImpl(data.departureInfo));
        // An absent polyline gives an empty list. A present one is copied point by point in order,
        // so the points (52.5, 13.4) and (48.1, 11.6) become two GeoCoordinates in that order.
        if (!data.coordinates.isPresent()) {
            this.coordinates = Collections.emptyList();
        } else {
            List<GeoPointInfo> points = data.coordinates.get().getPoints();
            this.coordinates = new ArrayList<GeoCoordinate>(points.size());
            for (GeoPointInfo p : points) {
                this.coordinates.add(new GeoCoordinate(p.latitude, p.longitude));
            }
        }

        // Empty input shares Collections.emptyList; otherwise each FareInfo is wrapped in FareData
        // and converted with toFare into a list sized to the input. The same pattern follows for
        // intermediate stops, maneuvers and alerts.
        List<FareInfo> fareList = data.fares();
        if (fareList.isEmpty()) {
            this.fares = Collections.emptyList();
        } else {
            this.fares = new ArrayList<Fare>(fareList.size());
            for (FareInfo f : fareList) {
                this.fares.add(FareData.toFare(new FareData(f)));
            }
        }

        // An absent transport type becomes TransportType.UNKNOWN rather than null.
        this.transportType = data.transportType.isPresent() ? TransportTypeMapper.fromTransitType(data.transportType
                .get()) : TransportType.UNKNOWN;
        List<IntermediateStopInfo> stopInfos = data.intermediateStops();
        if (stopInfos.isEmpty()) {
            this.intermediateStops = Collections.emptyList();
        } else {
            this.intermediateStops = new ArrayList<IntermediateStop>(stopInfos.size());
            for (IntermediateStopInfo s : stopInfos) {
                this.intermediateStops.add(IntermediateStopData.toIntermediateStop(new IntermediateStopData(s)));
            }
        }
        this.distance = data.distance;
        this.duration = data.duration;
        // An absent accessibility flag counts as not accessible.
        this.accessible = data.accessible.orDefault(false);

        List<ManeuverInfo> maneuverList = data.maneuvers();
        if (maneuverList.isEmpty()) {
            this.maneuvers = Collections.emptyList();
        } else {
            this.maneuvers = new ArrayList<Maneuver>(maneuverList.size());
            for (ManeuverInfo m : maneuverList) {
                this.maneuvers.add(ManeuverData.toManeuver(new ManeuverData(m)));
            }
        }

        // Links are converted by LinkData.toLinks, the same path FareData uses.
        links = LinkData.toLinks(data.links());

        Collection<AlertData> alertDatas = data.alerts();
        if (alertDatas.isEmpty()) {
            this.alerts = Collections.emptyList();
        } else {
            this.alerts = new ArrayList<Alert>(alertDatas.size());
            for (AlertData a : alertDatas) {
                this.alerts.add(AlertImpl.toNative(new AlertImpl(a)));
            }
        }

    }

    /**
     * Returns a collection with the alerts. It can be empty.
     *
     * @return a collection with the alerts
     */
    public Collection<Alert> getAlerts() {
        return Collections.unmodifiableCollection(alerts);
    }

    public Arrival getArrival() {
        return this.arrival;
    }

    public Departure getDeparture() {
        return this.departure;
    }

    public int getDistance() {
        return this.distance;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || RouteSectionImpl.class != o.getClass()) {
            return false;
        }

        RouteSectionImpl that = (RouteSectionImpl) o;

        // The exact class is compared first. All thirteen fields are then compared, and the lists
        // are compared in order.
        return distance == that.distance &&
                name.equals(that.name) &&
                accessible == that.accessible &&
                duration == that.duration &&
                arrival.equals(that.arrival) &&
                departure.equals(that.departure) &&
                coordinates.equals(that.coordinates) &&
                fares.equals(that.fares) &&
                transportType == that.transportType &&
                intermediateStops.equals(that.intermediateStops) &&
                maneuvers.equals(that.maneuvers) &&
                links.equals(that.links) &&
                alerts.equals(that.alerts);
    }

    public Collection<Fare> getFares() {
        return Collections.unmodifiableCollection(this.fares);
    }

    /**
     * Gets the coordinates of this section
     */

    public List<GeoCoordinate> getCoordinates() {
        return Collections.unmodifiableList(this.coordinates);
    }

    /**
     * Gets the name of this section
     */

    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Built from the same thirteen fields as equals, each step multiplying by 31 and adding
        // the next field's hash.
        int result = name.hashCode();
        result = 31 * result + arrival.hashCode();
        result = 31 * result + departure.hashCode();
        result = 31 * result + coordinates.hashCode();
        result = 31 * result + fares.hashCode();
        result = 31 * result + (transportType != null ? transportType.hashCode() : 0);
        result = 31 * result + intermediateStops.hashCode();
        result = 31 * result + distance;
        // Folds the 64-bit duration into an int by XORing its high and low halves, as
        // Long.hashCode does.
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + (accessible ? 1 : 0);
        result = 31 * result + maneuvers.hashCode();
        result = 31 * result + links.hashCode();
        result = 31 * result + alerts.hashCode();
        return result;
    }

    /**
     * Returns a list with the intermediate stops. It can be empty.
     *
     * @return the intermediate stops
     */
    public List<IntermediateStop> getIntermediateStops() {
        return Collections.unmodifiableList(this.intermediateStops);
    }

    /**
     * Returns a list with the maneuvers. It can be empty.
     *
     * @return a list with the maneuvers
     */
    public List<Maneuver> getManeuvers() {
        return Collections.unmodifiableList(this.maneuvers);
    }

    /**
     * Returns a collection with the links. It can be empty.
     *
     * @return a collection with the links
     */
    public Collection<Link> getLinks() {
        return Collections.unmodifiableCollection(this.links);
    }

    public TransportType getTransportType() {
        return this.transportType;
    }

    public boolean isAccessible() {
        return this.accessible;
    }

    public static void setCache(EnumConverterMap<RouteSection, RouteSectionImpl> cache,
            ImplConverter<RouteSection, RouteSectionImpl> routeSectionFactory) {
        // Stores the converter that toRouteSection uses for every instance.
        RouteSectionImpl.routeSectionFactory = routeSectionFactory;
    }

    static RouteSection toRouteSection(RouteSectionImpl impl) {
        // A null impl gives null without calling the converter.
        return impl != null ? routeSectionFactory.convert(impl) : null;
    }
}
