// Stand-in for HERE's transit backend client (outside code that no registry serves): the stations of the given ids.
package mobility.client.core.api.requests;

import java.util.Set;

public class StationsByIdRequest extends BaseRequest {
    public StationsByIdRequest(String user, String password, String baseUrl, Set<String> ids) {
        super(user, password, baseUrl);
        set("ids", ids);
    }
}
