// Stand-in for HERE's transit backend client (outside code that no registry serves): a point in degrees.
package transitclient.model;

public class GeoPoint {
    public double latitude;
    public double longitude;
}
