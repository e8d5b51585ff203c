// Stand-in for HERE's transit backend client (outside code that no registry serves): a station: its place,
// name and whether it is open.
package urban.mobility.service.client.core.model;

import mobility.backend.client.api.transit.data.PlaceData;

public class StationInfo {
    public PlaceData place;
    public OptionalValue<String> stationName;
    public boolean open;
}
