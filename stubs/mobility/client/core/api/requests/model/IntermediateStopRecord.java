// Stand-in for HERE's transit backend client (outside code that no registry serves): a stop that a section passes, with its times.
package mobility.client.core.api.requests.model;

import java.util.Date;
import urban.mobility.service.client.core.model.OptionalValue;
import urban.mobility.service.client.core.model.StationInfo;

public class IntermediateStopRecord {
    public StationInfo station;
    public OptionalValue<Date> arrival;
    public OptionalValue<Date> departure;
    public OptionalValue<Date> realTimeInfo;
}
