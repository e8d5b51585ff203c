// Stand-in for HERE's transit backend client (outside code that no registry serves): a transport of this family.
package mobility.client.core.api.requests.model;

public class TransportRecord extends transitclient.model.TransportInfo {
}
