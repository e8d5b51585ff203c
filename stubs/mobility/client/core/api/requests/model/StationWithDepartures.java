// Stand-in for HERE's transit backend client (outside code that no registry serves): a station with its
// departure board.
package mobility.client.core.api.requests.model;

import d.b.b.a.a.b.d_2;

public class StationWithDepartures extends StationRecord {
    private d_2 departures;

    public d_2 getDepartures() {
        return departures;
    }
}
