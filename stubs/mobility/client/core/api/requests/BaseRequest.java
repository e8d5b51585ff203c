// Stand-in for HERE's transit backend client (outside code that no registry serves): the base of the station
// requests (GET stations), signed in with a user and password.
package mobility.client.core.api.requests;

import transitclient.ServiceRequest;

public abstract class BaseRequest extends ServiceRequest {
    protected BaseRequest(String user, String password, String baseUrl) {
        super(baseUrl, "stations");
        set("user", user);
        set("password", password);
    }
}
