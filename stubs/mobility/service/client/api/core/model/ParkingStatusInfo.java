// Stand-in for HERE's transit backend client (outside code that no registry serves): a park-and-ride state
// since a time.
package mobility.service.client.api.core.model;

public class ParkingStatusInfo {
    public enum State {
        WAIT, SETUP, PARKING
    }

    public State state;
    public long timestamp;
}
