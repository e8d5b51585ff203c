// Stand-in for HERE's transit backend client (outside code that no registry serves): a point in degrees, with an
// optional altitude in metres.
package mobility.service.client.api.core.model;

import urban.mobility.service.client.core.model.OptionalValue;

public class GeoPoint {
    public double latitude;
    public double longitude;
    public OptionalValue<Double> altitude;

    private GeoPoint() {
    }

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = new OptionalValue<>(null);
    }
}
