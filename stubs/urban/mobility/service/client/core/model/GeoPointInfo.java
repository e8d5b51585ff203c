// Stand-in for HERE's transit backend client (outside code that no registry serves): a point of a section's geometry.
package urban.mobility.service.client.core.model;

public class GeoPointInfo {
    public double latitude;
    public double longitude;
}
