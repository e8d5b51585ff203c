// Stand-in for HERE's transit backend client (outside code that no registry serves): an alert about transports.
package mobility.backend.client.api.transit.data;

import java.util.Date;
import java.util.List;
import urban.mobility.service.client.core.model.OptionalValue;

public class AlertData {
    public String title;
    public String provider;
    public String message;
    public OptionalValue<Date> startTime;
    public OptionalValue<Date> endTime;
    public OptionalValue<LinkData> link;
    public OptionalValue<BrandingData> branding;
    private List<TransportData> transports;

    public List<TransportData> getTransports() {
        return transports;
    }
}
