// Stand-in for HERE's transit backend client (outside code that no registry serves): a departure (minified): a stop
// event with its transport and frequency.
package d.b.b.a.a.b;

import com.google.gson.annotations.SerializedName;
import urban.mobility.service.client.core.model.OptionalValue;

public class x extends q {
    @SerializedName("transport")
    public OptionalValue<g0> i;
    @SerializedName("frequency")
    public OptionalValue<v> h;
}
