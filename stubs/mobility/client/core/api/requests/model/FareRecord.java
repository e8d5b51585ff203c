// Stand-in for HERE's transit backend client (outside code that no registry serves): the price of a ticket in a tariff.
package mobility.client.core.api.requests.model;

public class FareRecord extends urban.mobility.service.client.core.model.FareInfo {
}
