// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry) that the transit code calls.
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMRoute;
import com.here.android.mpa.urbanmobility.Arrival;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.here.android.mpa.urbanmobility.Tariff;
import com.nokia.maps.Accessor;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.Converter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import mobility.client.core.api.requests.model.TariffRecord;
import urban.mobility.service.client.core.model.RouteInfo;
import urban.mobility.service.client.core.model.RouteSectionInfo;

/**
 * A public transport route read from the backend's answer: its sections and tariffs, between the plan's two waypoints.
 */
public class RouteImpl {
    private static Converter<UMRoute, RouteImpl> factory;
    private static Accessor<UMRoute, RouteImpl> accessor;

    static {
        ClassInitializer.initialize(UMRoute.class);
    }

    private final GeoCoordinate start;
    private final GeoCoordinate destination;
    private final int length;
    private final long duration;
    private final List<RouteSection> sections = new ArrayList<>();
    private final List<Tariff> tariffs = new ArrayList<>();

    RouteImpl(RoutePlan plan, RouteInfo route) {
        start = plan.getWaypoint(0).getOriginalPosition();
        destination = plan.getWaypoint(1).getOriginalPosition();
        length = route.distance;
        duration = route.duration;
        for (RouteSectionInfo section : route.sections) {
            sections.add(RouteSectionImpl.toRouteSection(new RouteSectionImpl(section)));
        }
        for (TariffRecord tariff : route.tariffs) {
            tariffs.add(TariffData.toTariff(new TariffData(tariff)));
        }
    }

    public GeoCoordinate getStart() {
        return start;
    }

    public GeoCoordinate getDestination() {
        return destination;
    }

    public int getLength() {
        return length;
    }

    public long getDuration() {
        return duration;
    }

    public List<RouteSection> getSections() {
        return Collections.unmodifiableList(sections);
    }

    public List<Tariff> getTariffs() {
        return Collections.unmodifiableList(tariffs);
    }

    public Departure getDeparture() {
        return sections.get(0).getDeparture();
    }

    public Arrival getArrival() {
        return sections.get(sections.size() - 1).getArrival();
    }

    public static void setFactory(Converter<UMRoute, RouteImpl> factory, Accessor<UMRoute, RouteImpl> accessor) {
        RouteImpl.factory = factory;
        RouteImpl.accessor = accessor;
    }

    public static UMRoute toUmRoute(RouteImpl impl) {
        return impl != null ? factory.convert(impl) : null;
    }

    /** The implementation of a public transport route; null for another route. */
    public static RouteImpl get(Route route) {
        return route instanceof UMRoute ? accessor.get((UMRoute) route) : null;
    }
}
