// Stand-in for HERE's transit backend client (outside code that no registry serves): park-and-ride parameters of a route request.
package mobility.backend.client.api.transit;

import java.util.EnumSet;

public class ParkAndRideOptions extends d.b.b.a.a.j_2 {
    public enum Option { AVOID_TRAFFIC, PARK_EARLY, PARK_LATE, SECTOR }

    private String type;
    private final EnumSet<Option> options = EnumSet.noneOf(Option.class);

    public ParkAndRideOptions() {
    }

    public ParkAndRideOptions(ParkAndRideOptions other) {
        type = other.type;
        options.addAll(other.options);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type + options;
    }
}
