// Stand-in for HERE's transit backend client (outside code that no registry serves): another departure of
// a line, with its real-time departure time.
package mobility.backend.client.api.transit.data;

import java.util.Date;
import urban.mobility.service.client.core.model.OptionalValue;

public class AlternativeDepartureData {
    public OptionalValue<TransportData> transport;
    public OptionalValue<Date> departureTime;
    public OptionalValue<Date> realTimeInfo;
}
