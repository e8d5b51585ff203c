// Stand-in for HERE's transit backend client (outside code that no registry serves): the route request (minified): routes from a point to a point;
// s detail, A count, B strict count, E units, y park-and-ride, w modes, t transit options, D walking speed in %, C longest
// walk, v most changes, x time, z whether the time is an arrival, u fares.
package d.b.b.a.a;

import d.b.b.a.a.b.f0;
import java.util.Collection;
import java.util.Date;
import mobility.service.client.api.core.TransportMode;
import transitclient.ServiceRequest;
import transitclient.TransitOptionsData;

public class m_2 extends ServiceRequest {
    public enum c { ALL }

    public m_2(String appId, String appCode, String proxyUrl, f0 from, f0 to) {
        this(appId, appCode, proxyUrl);
        set("from", from.a + "," + from.b);
        set("to", to.a + "," + to.b);
    }

    protected m_2(String appId, String appCode, String proxyUrl) {
        super(proxyUrl, "route");
        set("app_id", appId);
        set("app_code", appCode);
    }

    public void s(c detail) {
        set("detail", detail);
    }

    public void A(int count) {
        set("count", count);
    }

    public void B(boolean strict) {
        set("strict", strict);
    }

    public void E(String units) {
        set("units", units);
    }

    public void y(j_2 parkAndRide) {
        set("pnr", parkAndRide);
    }

    public void w(Collection<TransportMode> modes) {
        set("modes", modes);
    }

    public void t(TransitOptionsData options) {
    }

    public void D(int walkSpeedPercent) {
        set("walkSpeed", walkSpeedPercent);
    }

    public void C(Integer longestWalk) {
        set("walkMax", longestWalk);
    }

    public void v(Integer mostChanges) {
        set("changes", mostChanges);
    }

    public void x(Date time) {
        set("time", time);
    }

    public void z(Boolean arrival) {
        set("arrival", arrival);
    }

    public void u(boolean fares) {
        set("fares", fares);
    }
}
