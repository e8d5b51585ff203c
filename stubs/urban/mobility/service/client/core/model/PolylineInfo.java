// Stand-in for HERE's transit backend client (outside code that no registry serves): a section's geometry.
package urban.mobility.service.client.core.model;

import java.util.List;

public class PolylineInfo {
    private List<GeoPointInfo> points;

    public List<GeoPointInfo> getPoints() {
        return points;
    }
}
