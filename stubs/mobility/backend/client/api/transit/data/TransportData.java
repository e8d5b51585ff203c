// Stand-in for HERE's transit backend client (outside code that no registry serves): a transport of this family.
package mobility.backend.client.api.transit.data;

public class TransportData extends transitclient.model.TransportInfo {
}
