// Stand-in for HERE's transit backend client (outside code that no registry serves): the stations found, and the
// lines that serve them.
package mobility.client.core.api.requests.model;

import java.util.Iterator;
import java.util.List;

public class StationList implements Iterable<StationRecord> {
    private List<StationRecord> stations;
    private List<TransportRecord> transports;

    public boolean isEmpty() {
        return stations.isEmpty();
    }

    @Override
    public Iterator<StationRecord> iterator() {
        return stations.iterator();
    }

    public List<TransportRecord> getTransports() {
        return transports;
    }
}
