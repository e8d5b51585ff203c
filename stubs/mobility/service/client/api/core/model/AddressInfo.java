// Stand-in for HERE's transit backend client (outside code that no registry serves): an address.
package mobility.service.client.api.core.model;

import urban.mobility.service.client.core.model.OptionalValue;

public class AddressInfo {
    public GeoPoint coordinate;
    public OptionalValue<String> name;
    public OptionalValue<String> country;
    public OptionalValue<String> countryCode;
    public OptionalValue<String> state;
    public OptionalValue<String> postalCode;
    public OptionalValue<String> city;
    public OptionalValue<String> district;
    public OptionalValue<String> street;
    public OptionalValue<String> houseNumber;
    public OptionalValue<String> openingHours;
    public OptionalValue<Integer> spaces;
    public OptionalValue<String> parkingId;
    public OptionalValue<Boolean> pNr;
}
