/*
 * Holds an immutable snapshot of one address record from the mobility service model and exposes it
 * through getters, value equality and a readable string. All fields are set only in the
 * constructor. Text fields fall back to an empty string when absent, while the parking count and
 * the pNr flag stay null when absent, so only those two getters can return null. Conversion to the
 * public Address type goes through a static factory, which setAddressFactory must install before
 * toAddress is called.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Address;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.ObjectCreator;

import mobility.service.client.api.core.model.AddressInfo;

@SuppressWarnings("unused")
public class AddressImpl {
    /**
     * Built from the source GeoPoint by CoordinateUtils, so it carries an altitude only when the
     * source has one.
     */
    private final GeoCoordinate coordinate;
    private final String name;
    private final String country;
    private final String countryCode;
    private final String state;
    private final String postalCode;
    private final String city;
    private final String district;
    private final String street;
    private final String houseNumber;
    private final String openingHours;
    /**
     * Null rather than a default when the source omits it, unlike the string fields, so an unknown
     * count stays distinct from zero spaces.
     */
    private final Integer spaces;
    private final String parkingId;
    /**
     * Tri-state: true, false, or null when the source gives no value.
     */
    private final Boolean pNr;

    /**
     * Shared by all instances and unset until setAddressFactory runs; toAddress depends on it.
     */
    private static ObjectCreator<Address, AddressImpl> addressFactory;

    static {
        // Runs once when this class loads, handing the public Address class to ClassInitializer
        // before any instance is built.
        ClassInitializer.initialize(Address.class);
    }

    protected AddressImpl(AddressInfo source) {
        coordinate = CoordinateUtils.toGeoCoordinate(source.coordinate);
        // orElse("") makes a missing value and an explicitly empty one indistinguishable after
        // construction, and means the text getters never return null.
        name = source.name.orElse("");
        country = source.country.orElse("");
        countryCode = source.countryCode.orElse("");
        state = source.state.orElse("");
        postalCode = source.postalCode.orElse("");
        city = source.city.orElse("");
        district = source.district.orElse("");
        street = source.street.orElse("");
        houseNumber = source.houseNumber.orElse("");
        openingHours = source.openingHours.orElse("");
        // spaces and pNr use orElse(null), so absence survives as null instead of taking a
        // default.
        spaces = source.spaces.orElse(null);
        parkingId = source.parkingId.orElse("");
        pNr = source.pNr.orElse(null);
    }

    public String getCity() {
        return city;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getName() {
        return name;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public String getParkingId() {
        return parkingId;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public Integer getSpaces() {
        return spaces;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public Boolean getPNr() {
        return pNr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than getClass, so a subclass instance can compare equal to a
        // plain AddressImpl with the same field values.
        if (!(o instanceof AddressImpl)) return false;

        AddressImpl address = (AddressImpl) o;

        // Each field is compared null-safely and the first mismatch returns false; spaces, checked
        // last, decides the result when every other field matches.
        if (coordinate != null ? !coordinate.equals(address.coordinate) : address.coordinate != null) return false;
        if (name != null ? !name.equals(address.name) : address.name != null) return false;
        if (country != null ? !country.equals(address.country) : address.country != null) return false;
        if (countryCode != null ? !countryCode.equals(address.countryCode) : address.countryCode != null) return false;
        if (state != null ? !state.equals(address.state) : address.state != null) return false;
        if (postalCode != null ? !postalCode.equals(address.postalCode) : address.postalCode != null) return false;
        if (city != null ? !city.equals(address.city) : address.city != null) return false;
        if (district != null ? !district.equals(address.district) : address.district != null) return false;
        if (street != null ? !street.equals(address.street) : address.street != null) return false;
        if (houseNumber != null ? !houseNumber.equals(address.houseNumber) : address.houseNumber != null)
            return false;
        if (openingHours != null ? !openingHours.equals(address.openingHours) : address.openingHours != null) return false;
        if (parkingId != null ? !parkingId.equals(address.parkingId) : address.parkingId != null) return false;
        if (pNr != null ? !pNr.equals(address.pNr) : address.pNr != null) return false;
        return spaces != null ? spaces.equals(address.spaces) : address.spaces == null;
    }

    @Override
    public int hashCode() {
        // Folds the same fourteen fields that equals compares, each as 31 * previous + field hash
        // with 0 for null, so equal addresses give equal hashes; int overflow simply wraps.
        int result = coordinate != null ? coordinate.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (district != null ? district.hashCode() : 0);
        result = 31 * result + (street != null ? street.hashCode() : 0);
        result = 31 * result + (houseNumber != null ? houseNumber.hashCode() : 0);
        result = 31 * result + (openingHours != null ? openingHours.hashCode() : 0);
        result = 31 * result + (spaces != null ? spaces.hashCode() : 0);
        result = 31 * result + (parkingId != null ? parkingId.hashCode() : 0);
        result = 31 * result + (pNr != null ? pNr.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Text fields are printed in quotes, but spaces, parkingId and pNr are printed bare, so a
        // null spaces or pNr shows as the word null.
        return "AddressImpl{" + "city='" + city + '\'' +
            ", coordinate=" + coordinate +
            ", name='" + name + '\'' +
            ", country='" + country + '\'' +
            ", countryCode='" + countryCode + '\'' +
            ", state='" + state + '\'' +
            ", postalCode='" + postalCode + '\'' +
            ", district='" + district + '\'' +
            ", street='" + street + '\'' +
            ", houseNumber='" + houseNumber + '\'' +
            ", openingHours='" + openingHours + '\'' +
            ", spaces=" + spaces +
            ", parkingId=" + parkingId +
            ", pNr=" + pNr +
            '}';
    }


    /**
     * Replaces the factory for all instances; a later call overrides an earlier one.
     */
    public static void setAddressFactory(ObjectCreator<Address, AddressImpl> factory) {
        addressFactory = factory;
    }

    static Address toAddress(AddressImpl addressImpl) {
        // A null argument yields null without touching the factory; otherwise the result of the
        // factory's create call is returned.
        return addressImpl != null ? addressFactory.create(addressImpl) : null;
    }
}
