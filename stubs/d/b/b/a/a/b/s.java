// Stand-in for HERE's transit backend client (outside code that no registry serves): the answer to a route request (minified): its context, for asking for
// earlier or later routes, and the routes.
package d.b.b.a.a.b;

import java.util.List;
import urban.mobility.service.client.core.model.RouteInfo;

public class s {
    public String context;
    public List<RouteInfo> routes;
}
