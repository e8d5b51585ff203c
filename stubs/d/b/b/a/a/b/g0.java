// Stand-in for HERE's transit backend client (outside code that no registry serves): a transport (minified).
package d.b.b.a.a.b;

public class g0 extends transitclient.model.TransportInfo {
}
