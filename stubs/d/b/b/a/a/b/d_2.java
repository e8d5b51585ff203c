// Stand-in for HERE's transit backend client (outside code that no registry serves): a departure board (minified):
// c() departures, e() transports, d() operators, b() links.
package d.b.b.a.a.b;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class d_2 {
    @SerializedName("departures")
    private List<x> c;
    @SerializedName("transports")
    private List<g0> e;
    @SerializedName("operators")
    private List<e_2> d;
    @SerializedName("links")
    private List<l0> b;

    public List<x> c() {
        return c;
    }

    public List<g0> e() {
        return e;
    }

    public List<e_2> d() {
        return d;
    }

    public List<l0> b() {
        return b;
    }
}
