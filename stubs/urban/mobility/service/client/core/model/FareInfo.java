// Stand-in for HERE's transit backend client (outside code that no registry serves): the price of a ticket.
package urban.mobility.service.client.core.model;

import java.util.List;
import mobility.client.core.api.requests.model.LinkRecord;

public class FareInfo {
    public String name;
    public String currency;
    public double price;
    public double maximumPrice;
    public FareTypeInfo fareType;
    public Boolean estimated;
    public String reason;
    private List<LinkRecord> links;

    public List<LinkRecord> links() {
        return links;
    }
}
