// Stand-in for HERE's transit backend client (outside code that no registry serves): an alert in a route section.
package urban.mobility.service.client.core.model;

public class AlertData extends mobility.backend.client.api.transit.data.AlertData {
}
