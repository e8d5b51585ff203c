// Stand-in for HERE's transit backend client (outside code that no registry serves): a station board of this family.
package mobility.service.client.api.core.model;

public class StationBoard extends mobility.client.core.api.requests.model.StationWithDepartures {
}
