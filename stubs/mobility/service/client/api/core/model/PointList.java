// Stand-in for HERE's transit backend client (outside code that no registry serves): a line's points.
package mobility.service.client.api.core.model;

import java.util.List;

public class PointList {
    private List<GeoPoint> points;

    public List<GeoPoint> getPoints() {
        return points;
    }
}
