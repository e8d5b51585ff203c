// Stand-in for HERE's transit backend client (outside code that no registry serves): the departure boards of the
// stations near a point or of the given place ids.
package mobility.service.client.api.core;

import java.util.Collection;
import java.util.Date;
import java.util.Set;
import mobility.service.client.api.core.model.GeoPoint;
import transitclient.ServiceRequest;

public class MultiBoardQuery extends ServiceRequest {
    private MultiBoardQuery(String apiKey, String locale, String profile) {
        super(null, "multiboard");
        set("apiKey", apiKey);
        set("locale", locale);
        set("profile", profile);
    }

    public MultiBoardQuery(String apiKey, String locale, String profile, GeoPoint position) {
        this(apiKey, locale, profile);
        set("lat", position.latitude);
        set("lon", position.longitude);
    }

    public MultiBoardQuery(String apiKey, String locale, String profile, Set<String> placeIds) {
        this(apiKey, locale, profile);
        set("ids", placeIds);
    }

    public void setDepartureTime(Date time) {
        set("time", time);
    }

    public void setDuration(int minutes) {
        set("duration", minutes);
    }

    public void setMaxDepartures(int max) {
        set("max", max);
    }

    public void setIncludeRealTime(boolean realTime) {
        set("rt", realTime);
    }

    public void setOffset(int offset) {
        set("offset", offset);
    }

    public void setTransportTypes(Collection<TransportMode> modes) {
        set("modes", modes);
    }
}
