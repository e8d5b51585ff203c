// Stand-in for HERE's transit backend client (outside code that no registry serves): a walking instruction.
package urban.mobility.service.client.core.model;

public class ManeuverInfo extends mobility.client.core.api.requests.model.ManeuverRecord {
}
