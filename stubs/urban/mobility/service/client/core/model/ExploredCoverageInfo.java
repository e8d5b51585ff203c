// Stand-in for HERE's transit backend client (outside code that no registry serves): the stations and lines
// around a point.
package urban.mobility.service.client.core.model;

import java.util.List;

public class ExploredCoverageInfo {
    public int mainLevel;
    public int levelCount;
    public int stopCount;
    private List<StationInfo> stations;
    private List<TransportInfo> transports;

    public List<StationInfo> getStations() {
        return stations;
    }

    public List<TransportInfo> getTransports() {
        return transports;
    }
}
