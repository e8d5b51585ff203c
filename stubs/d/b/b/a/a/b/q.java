// Stand-in for HERE's transit backend client (outside code that no registry serves): a stop event (minified): its
// station or place, label, access point, time, real-time time and park-and-ride states.
package d.b.b.a.a.b;

import com.google.gson.annotations.SerializedName;
import java.util.Date;
import java.util.List;
import mobility.backend.client.api.transit.data.PlaceData;
import transitclient.model.AccessPointData;
import urban.mobility.service.client.core.model.StationInfo;
import urban.mobility.service.client.core.model.OptionalValue;

public class q {
    @SerializedName("station")
    public OptionalValue<StationInfo> b_4;
    @SerializedName("place")
    public OptionalValue<PlaceData> a;
    @SerializedName("label")
    public OptionalValue<String> c_3;
    @SerializedName("accessPoint")
    public OptionalValue<AccessPointData> f;
    @SerializedName("time")
    public OptionalValue<Date> d_5;
    @SerializedName("realTime")
    public OptionalValue<Date> e;
    @SerializedName("parkingStatuses")
    private List<c> g;

    public List<c> a() {
        return g;
    }
}
