// Stand-in for HERE's transit backend client (outside code that no registry serves): an operator (minified).
package d.b.b.a.a.b;

public class e_2 extends mobility.backend.client.api.transit.data.OperatorData {
}
