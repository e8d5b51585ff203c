// Stand-in for HERE's transit backend client (outside code that no registry serves): a park-and-ride state (minified).
package d.b.b.a.a.b;

public class c extends mobility.service.client.api.core.model.ParkingStatusInfo {
}
