// Stand-in for HERE's transit backend client (outside code that no registry serves): a link of this family.
package mobility.backend.client.api.transit.data;

public class LinkData extends mobility.client.core.api.requests.model.LinkRecord {
}
