// Stand-in for HERE's transit backend client (outside code that no registry serves): a point in degrees.
package mobility.client.core.api.requests.model;

public class GeoPoint {
    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
