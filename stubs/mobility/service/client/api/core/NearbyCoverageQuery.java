// Stand-in for HERE's transit backend client (outside code that no registry serves): the transit coverage near
// a point.
package mobility.service.client.api.core;

import mobility.service.client.api.core.model.GeoPoint;
import transitclient.ServiceRequest;

public class NearbyCoverageQuery extends ServiceRequest {
    public NearbyCoverageQuery(String apiKey, String language, String profile, GeoPoint position, boolean china) {
        super(null, "coverage");
        set("apiKey", apiKey);
        set("lang", language);
        set("profile", profile);
        set("lat", position.latitude);
        set("lon", position.longitude);
        set("china", china);
    }
}
