// Stand-in for HERE's transit backend client (outside code that no registry serves): a line's frequency (minified):
// a minimum, b average, c maximum interval and d_5 period in minutes; b() the alternative departures.
package d.b.b.a.a.b;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import urban.mobility.service.client.core.model.OptionalValue;

public class v {
    @SerializedName("min")
    public OptionalValue<Integer> a;
    @SerializedName("average")
    public OptionalValue<Integer> b;
    @SerializedName("max")
    public OptionalValue<Integer> c;
    @SerializedName("period")
    public OptionalValue<Integer> d_5;
    @SerializedName("alternatives")
    private List<j_2> e;

    public List<j_2> b() {
        return e;
    }
}
