// Stand-in for HERE's transit backend client (outside code that no registry serves): a station request that
// pages its list.
package mobility.client.core.api.requests;

import mobility.client.core.api.requests.model.GeoPoint;

public abstract class StationListRequest extends BaseRequest {
    protected StationListRequest(String user, String password, String baseUrl, GeoPoint position) {
        super(user, password, baseUrl);
        set("lat", position.latitude);
        set("lon", position.longitude);
    }

    public void setOffset(int offset) {
        set("offset", offset);
    }

    public void setLimit(int limit) {
        set("limit", limit);
    }
}
