// Stand-in for HERE's transit backend client (outside code that no registry serves): the stations near a point.
package mobility.client.core.api.requests;

import mobility.client.core.api.requests.model.GeoPoint;

public class NearbyStationsRequest extends StationListRequest {
    public NearbyStationsRequest(String user, String password, String baseUrl, GeoPoint position) {
        super(user, password, baseUrl, position);
    }
}
