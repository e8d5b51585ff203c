// Stand-in for HERE's transit backend client (outside code that no registry serves): the departure board request
// (minified): the board of the station at a point; v time, t real-time only, w alternatives, s modes, u limit.
package d.b.b.a.a;

import d.b.b.a.a.b.f0;
import java.util.Collection;
import java.util.Date;
import mobility.service.client.api.core.TransportMode;
import transitclient.ServiceRequest;

public class t extends ServiceRequest {
    public t(String appId, String appCode, String proxyUrl, f0 station, String locale) {
        super(proxyUrl, "board");
        set("app_id", appId);
        set("app_code", appCode);
        set("lat", station.a);
        set("lon", station.b);
        set("locale", locale);
    }

    public void v(Date time) {
        set("time", time);
    }

    public void t(boolean realTimeOnly) {
        set("rt", realTimeOnly);
    }

    public void w(boolean alternatives) {
        set("alternatives", alternatives);
    }

    public void s(Collection<TransportMode> modes) {
        set("modes", modes);
    }

    public void u(int limit) {
        set("max", limit);
    }
}
