// Stand-in for HERE's transit backend client (outside code that no registry serves): a link (minified).
package d.b.b.a.a.b;

public class l0 extends mobility.client.core.api.requests.model.LinkRecord {
}
