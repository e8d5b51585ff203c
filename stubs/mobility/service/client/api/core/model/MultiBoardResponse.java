// Stand-in for HERE's transit backend client (outside code that no registry serves): the departure boards of
// several stations, and their lines.
package mobility.service.client.api.core.model;

import java.util.List;

public class MultiBoardResponse {
    private List<StationBoard> stations;
    private List<TransportInfo> transports;

    public List<StationBoard> getStations() {
        return stations;
    }

    public List<TransportInfo> getTransports() {
        return transports;
    }
}
