// Stand-in for HERE's transit backend client (outside code that no registry serves): the stations near a point
// whose name matches.
package mobility.client.core.api.requests;

import mobility.client.core.api.requests.model.GeoPoint;

public class StationNameSearchRequest extends StationListRequest {
    public enum MatchingMethod {
        FUZZY, STRICT
    }

    public StationNameSearchRequest(String user, String password, String baseUrl, GeoPoint position, String name) {
        super(user, password, baseUrl, position);
        set("name", name);
    }

    public void setMatchingMethod(MatchingMethod method) {
        set("method", method);
    }
}
