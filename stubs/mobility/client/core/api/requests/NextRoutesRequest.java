// Stand-in for HERE's transit backend client (outside code that no registry serves): asks for routes after (or before) those of an earlier answer, in that answer's context.
package mobility.client.core.api.requests;

import d.b.b.a.a.m_2;
import java.util.List;
import urban.mobility.service.client.core.model.RouteInfo;

public class NextRoutesRequest extends m_2 {
    private final long first;
    private final long last;

    public NextRoutesRequest(String user, String pass, String baseUrl, String context, List<RouteInfo> routes) {
        super(user, pass, baseUrl);
        set("context", context);
        first = departure(routes.get(0));
        last = departure(routes.get(routes.size() - 1));
        setDirection(RouteRequest.Direction.FORWARD);
    }

    private static long departure(RouteInfo route) {
        return route.sections.get(0).departureInfo.d_5.get().getTime();
    }

    /** Forward: routes leaving after the last one; backward: routes leaving before the first. */
    public void setDirection(RouteRequest.Direction direction) {
        set("time", direction == RouteRequest.Direction.FORWARD ? last + 1 : first);
        set("direction", direction);
    }

    /** Skips as many of the routes found. */
    public void setOffset(int offset) {
        set("offset", offset);
    }

    public void setNumberOfRoutes(int count) {
        A(count);
    }
}
