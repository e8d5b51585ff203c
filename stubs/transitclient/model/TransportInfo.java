// Stand-in for HERE's transit backend client (outside code that no registry serves): a line's transport; every
// family's transport extends it.
package transitclient.model;

import mobility.backend.client.api.transit.data.OperatorData;
import mobility.service.client.api.core.TransportMode;
import urban.mobility.service.client.core.model.OptionalValue;

public class TransportInfo {
    public OptionalValue<String> name;
    public OptionalValue<String> id;
    public OptionalValue<OperatorData> operator;
    public OptionalValue<Boolean> primaryAvailability;
    public OptionalValue<Boolean> secondaryAvailability;
    public OptionalValue<Integer> color;
    public OptionalValue<Integer> borderColor;
    public OptionalValue<Integer> rank;
    public OptionalValue<String> label;
    public OptionalValue<TransportMode> type;
}
