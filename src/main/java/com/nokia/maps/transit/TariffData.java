/*
 * Converts a mobility client tariff record into an immutable list of public fares, with value
 * equality over them. A static converter, set from outside, turns this data into the public Tariff
 * type.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Fare;
import com.here.android.mpa.urbanmobility.Tariff;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.Converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import mobility.client.core.api.requests.model.FareRecord;
import mobility.client.core.api.requests.model.TariffRecord;

public class TariffData {

    static {
        ClassInitializer.initialize(Tariff.class);
    }
    
    private List<Fare> fares;

    protected TariffData(TariffRecord tariff) {
        Collection<FareRecord> collection = tariff.getFares();
        // No fares means the shared immutable empty list is used. Otherwise each fare record is
        // converted through FareData in iteration order.
        if (collection.isEmpty()) {
            this.fares = Collections.emptyList();
        } else {
            this.fares = new ArrayList<Fare>(collection.size());
            for (FareRecord fare : collection) {
                this.fares.add(FareData.toFare(new FareData(fare)));
            }
        }
    }
    
    public Collection<Fare> getFares() {
        // Callers get a read-only view, so the stored fares stay unchanged.
        return Collections.unmodifiableCollection(fares);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || other.getClass() != TariffData.class) {
            return false;
        }
        TariffData otherTariff = (TariffData) other;
        // List equality is order-sensitive, so the same fares in a different order do not make
        // equal tariffs.
        return this.fares.equals(otherTariff.fares);
    }

    @Override
    public int hashCode() {
        return this.fares.hashCode();
    }
    
    private static Converter<Tariff, TariffData> tariffConverter;

    public static void setTariffConverter(Converter<Tariff, TariffData> tariffConverter) {
        TariffData.tariffConverter = tariffConverter;
    }

    /**
     * A null argument yields null. A non-null argument needs the tariff converter to have been set
     * beforehand.
     */
    static Tariff toTariff(TariffData data) {
        return data != null
                ? tariffConverter.convert(data)
                : null;
    }
}
