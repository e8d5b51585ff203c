// Stand-in for HERE's transit backend client (outside code that no registry serves): a coverage answer of this family.
package mobility.service.client.api.core.model;

public class NearbyCoverageResponse extends mobility.backend.client.api.transit.data.NearbyCoverageData {
}
