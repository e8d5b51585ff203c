// Stand-in for HERE's transit backend client (outside code that no registry serves): an alternative departure (minified).
package d.b.b.a.a.b;

public class j_2 extends mobility.backend.client.api.transit.data.AlternativeDepartureData {
}
