// Stand-in for HERE's transit backend client (outside code that no registry serves): the fares of a whole route.
package mobility.client.core.api.requests.model;

import java.util.List;

public class TariffRecord {
    private List<FareRecord> fares;

    public List<FareRecord> getFares() {
        return fares;
    }
}
