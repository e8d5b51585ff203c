// Stand-in for HERE's transit backend client (outside code that no registry serves): a route: its sections and tariffs, length in metres and duration in seconds.
package urban.mobility.service.client.core.model;

import java.util.List;
import mobility.client.core.api.requests.model.TariffRecord;

public class RouteInfo {
    public int distance;
    public long duration;
    public List<RouteSectionInfo> sections;
    public List<TariffRecord> tariffs;
}
