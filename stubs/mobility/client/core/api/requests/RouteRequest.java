// Stand-in for HERE's transit backend client (outside code that no registry serves): route requests' search direction.
package mobility.client.core.api.requests;

public class RouteRequest {
    public enum Direction { FORWARD, BACKWARD }
}
