// Stand-in for HERE's transit backend client (outside code that no registry serves): a transport operator.
package mobility.backend.client.api.transit.data;

import java.util.List;
import urban.mobility.service.client.core.model.OptionalValue;

public class OperatorData {
    public String name;
    public OptionalValue<String> phone;
    public OptionalValue<String> phoneNumber;
    public OptionalValue<String> website;
    public OptionalValue<String> coverageType;
    private List<LinkData> links;

    public List<LinkData> getLinks() {
        return links;
    }
}
