// Stand-in for HERE's transit backend client (outside code that no registry serves): a place: its address, what it
// offers, and the lines that serve it.
package mobility.backend.client.api.transit.data;

import java.util.List;
import mobility.service.client.api.core.model.AddressInfo;
import urban.mobility.service.client.core.model.OptionalValue;

public class PlaceData extends AddressInfo {
    public OptionalValue<Boolean> parkingAvailability;
    public OptionalValue<Boolean> chargingAvailability;
    public OptionalValue<Boolean> availability;
    public OptionalValue<Integer> capacity;
    public OptionalValue<Long> updateTime;
    private List<TransportData> transports;

    public List<TransportData> getTransports() {
        return transports;
    }
}
