// Stand-in for HERE's transit backend client (outside code that no registry serves): a section of a route: its departure, arrival (stopEvent), geometry, stops, maneuvers, fares and links.
package urban.mobility.service.client.core.model;

import com.here.android.mpa.common.TransitType;
import d.b.b.a.a.b.q;
import d.b.b.a.a.b.x;
import java.util.List;
import mobility.client.core.api.requests.model.LinkRecord;

public class RouteSectionInfo {
    public OptionalValue<String> name;
    public q stopEvent;
    public x departureInfo;
    public OptionalValue<PolylineInfo> coordinates;
    public OptionalValue<TransitType> transportType;
    public int distance;
    public long duration;
    public OptionalValue<Boolean> accessible;
    private List<FareInfo> fares;
    private List<IntermediateStopInfo> intermediateStops;
    private List<ManeuverInfo> maneuvers;
    private List<LinkRecord> links;
    private List<AlertData> alerts;

    public List<FareInfo> fares() {
        return fares;
    }

    public List<IntermediateStopInfo> intermediateStops() {
        return intermediateStops;
    }

    public List<ManeuverInfo> maneuvers() {
        return maneuvers;
    }

    public List<LinkRecord> links() {
        return links;
    }

    public List<AlertData> alerts() {
        return alerts;
    }
}
