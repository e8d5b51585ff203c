/*
 * Builds a fare from a FareInfo: name, currency, price, maximum price, fare type, links, an
 * estimate flag and a reason. The fare type is translated from the service enum to the public
 * FareType by a reverse lookup in a static four-entry map. equals and hashCode use the same eight
 * fields and compare doubles by bit pattern, so the two stay consistent. toFare turns an instance
 * into the public Fare through the converter that setFactory installs, which must be set before
 * toFare gets a non-null argument.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Fare;
import com.here.android.mpa.urbanmobility.FareType;
import com.here.android.mpa.urbanmobility.Link;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import urban.mobility.service.client.core.MapUtils;
import urban.mobility.service.client.core.model.FareInfo;
import urban.mobility.service.client.core.model.FareTypeInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FareData {

    /**
     * Converter shared by every instance; it is set by setFactory and read by toFare.
     */
    private static ImplConverter<Fare, FareData> factory;

    /**
     * The map is keyed by the public type and holds the service type as its value, so toFareType
     * searches it by value to go from service type to public type.
     */
    private static final Map<FareType, FareTypeInfo> fareTypeMap = new HashMap<FareType, FareTypeInfo>();

    static {
        fareTypeMap.put(FareType.HOURLY, FareTypeInfo.HOURLY);
        fareTypeMap.put(FareType.DAILY, FareTypeInfo.DAILY);
        fareTypeMap.put(FareType.RANGE, FareTypeInfo.RANGE);
        fareTypeMap.put(FareType.UNRECOGNIZED, FareTypeInfo.UNRECOGNIZED);
    }

    private final String name;

    private final String currency;

    private final double price;

    private final double maximumPrice;

    private final FareType fareType;

    private final Collection<Link> links;

    /**
     * Boxed, so it can be null; equals and hashCode handle the null case explicitly.
     */
    private final Boolean estimated;

    private final String reason;

    static {
        NativeClassRegistry.register(Fare.class);
    }

    protected FareData(FareInfo data) {

        this.name = data.name;
        this.currency = data.currency;
        this.price = data.price;
        this.maximumPrice = data.maximumPrice;
        this.fareType = toFareType(data.fareType);
        // Links are converted by LinkData.toLinks; the getters, equals and hashCode still allow
        // for a null result.
        this.links = LinkData.toLinks(data.links());
        this.estimated = data.estimated;
        this.reason = data.reason;
    }

    /**
     * @return The currency of this fare
     */
    public String getCurrency() {
        return this.currency;
    }

    public Boolean getEstimated() {
        return this.estimated;
    }

    public FareType getFareType() {
        return this.fareType;
    }

    /**
     * Returns a collection with the links, it can be empty
     *
     * @return the links of this fare
     */
    public Collection<Link> getLinks() {
        // Callers get a read-only view and cannot change the fare's links through it.
        return Collections.unmodifiableCollection(this.links);
    }

    /**
     * @return The maximum price applicable for this fare
     */
    public double getMaximumPrice() {
        return this.maximumPrice;
    }

    /**
     * @return The name of this fare
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return The price of this fare
     */
    public double getPrice() {
        return this.price;
    }

    /**
     * @return The reason for this estimate
     */
    public String getReason() {
        return this.reason;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is used, so an instance of a subclass of FareData can compare equal to a
        // FareData.
        if (!(o instanceof FareData)) {
            return false;
        }

        FareData fare = (FareData) o;

        // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0. This
        // matches the doubleToLongBits hashing below.
        if (Double.compare(fare.price, price) != 0) {
            return false;
        }
        if (Double.compare(fare.maximumPrice, maximumPrice) != 0) {
            return false;
        }
        // name and currency must be non-null; a null value here throws, and it also throws in
        // hashCode.
        if (!name.equals(fare.name)) {
            return false;
        }
        if (!currency.equals(fare.currency)) {
            return false;
        }
        if (links != null ? !links.equals(fare.links) : fare.links != null) {
            return false;
        }
        if (fareType != fare.fareType) {
            return false;
        }
        if (estimated != null ? !estimated.equals(fare.estimated) : fare.estimated != null) {
            return false;
        }
        return reason != null ? reason.equals(fare.reason) : fare.reason == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = name.hashCode();
        result = 31 * result + currency.hashCode();
        // Folds the 64-bit pattern into an int by XORing its high and low halves. For example, a
        // price of 1.0 has the bits 0x3FF0000000000000, which fold to 0x3FF00000.
        temp = Double.doubleToLongBits(price);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(maximumPrice);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (links != null ? links.hashCode() : 0);
        result = 31 * result + (fareType != null ? fareType.hashCode() : 0);
        result = 31 * result + (estimated != null ? estimated.hashCode() : 0);
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The doubles are formatted with %s, so they print as Double.toString does, for example
        // 2.5.
        return String.format("FareImpl{currency='%s', name='%s', price=%s, maximumPrice=%s, links=%s, " +
                        "fareType=%s, estimated=%s, reason='%s'}", currency, name, price,
                maximumPrice,
                links, fareType, estimated, reason);
    }

    static FareType toFareType(FareTypeInfo fareType) {
        // Reverse lookup: HOURLY in the service enum yields FareType.HOURLY, and likewise for each
        // of the other three entries.
        return MapUtils.getKeyForValue(fareTypeMap, fareType);
    }

    public static void setFactory(ImplConverter<Fare, FareData> factory) {
        FareData.factory = factory;
    }

    static Fare toFare(FareData impl) {
        // A null impl gives null without calling the converter.
        return impl != null ? factory.convert(impl) : null;
    }
}
