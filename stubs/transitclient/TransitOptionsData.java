// Stand-in for HERE's transit backend client (outside code that no registry serves): transit options of a route request.
package transitclient;

public class TransitOptionsData {
    public TransitOptionsData() {
    }

    public TransitOptionsData(TransitOptionsData other) {
    }
}
