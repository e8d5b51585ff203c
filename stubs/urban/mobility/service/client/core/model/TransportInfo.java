// Stand-in for HERE's transit backend client (outside code that no registry serves): a transport of this family.
package urban.mobility.service.client.core.model;

public class TransportInfo extends transitclient.model.TransportInfo {
}
