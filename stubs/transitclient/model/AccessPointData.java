// Stand-in for HERE's transit backend client (outside code that no registry serves): a station's entrance.
package transitclient.model;

import urban.mobility.service.client.core.model.OptionalValue;

public class AccessPointData {
    public GeoPoint coordinate;
    public OptionalValue<String> name;
    public OptionalValue<String> id;
}
