// Stand-in for HERE's transit backend client (outside code that no registry serves): a station of this family.
package mobility.client.core.api.requests.model;

public class StationRecord extends urban.mobility.service.client.core.model.StationInfo {
}
