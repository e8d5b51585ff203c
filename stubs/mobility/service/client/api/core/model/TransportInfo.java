// Stand-in for HERE's transit backend client (outside code that no registry serves): a transport of this family.
package mobility.service.client.api.core.model;

public class TransportInfo extends transitclient.model.TransportInfo {
}
