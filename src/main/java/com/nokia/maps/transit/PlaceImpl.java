/*
 * Wraps backend place data for the public Place type. The constructor builds the address from the
 * whole PlaceData record and maps three feature availabilities. It uses an empty name when none is
 * given and -1 for a missing capacity or update time, and it converts each transport into its
 * public form. The getters return stored values, with transports exposed read-only. equals and
 * hashCode compare all eight fields without null checks, and toNative delegates to the converter
 * set through setCreator.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Address;
import com.here.android.mpa.urbanmobility.FeatureAvailability;
import com.here.android.mpa.urbanmobility.Place;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import mobility.backend.client.api.transit.data.PlaceData;
import mobility.backend.client.api.transit.data.TransportData;

public class PlaceImpl {

    /**
     * The fields are protected, so subclasses and classes in the same package can read or set them
     * directly.
     */
    protected Address address;
    protected String name;
    protected Collection<Transport> transports;
    protected FeatureAvailability parkingAvailability;
    protected FeatureAvailability chargingAvailability;
    protected FeatureAvailability availability;
    protected int capacity;
    protected long updateTime;
    private static ImplConverter<Place, PlaceImpl> creator;

    static {
        NativeClassRegistry.register(Place.class);
    }

    protected PlaceImpl(PlaceData dao) {
        // AddressImpl receives the whole PlaceData record, not a nested address object.
        this.address = AddressImpl.toAddress(new AddressImpl(dao));
        this.name = dao.name.orElse("");
        this.parkingAvailability = FeatureAvailabilityMapper.toFeatureAvailability(dao
                .parkingAvailability);
        this.chargingAvailability = FeatureAvailabilityMapper.toFeatureAvailability(dao
                .chargingAvailability);
        this.availability = FeatureAvailabilityMapper.toFeatureAvailability(dao.availability);
        // -1 marks an absent capacity and -1L an absent update time, so callers must check for
        // them before treating these as real values.
        this.capacity = dao.capacity.orElse(-1);
        this.updateTime = dao.updateTime.orElse(-1L);

        final Collection<TransportData> list = dao.getTransports();
        // An empty transport list becomes the shared immutable empty list; otherwise each entry is
        // wrapped and unwrapped to a public Transport, keeping the backend order.
        if (list.isEmpty()) {
            this.transports = Collections.emptyList();
        }
        else {
            this.transports = new ArrayList<>(list.size());
            for (TransportData transport : list) {
                transports.add(TransportImpl.unwrap(new TransportImpl(transport)));
            }
        }
    }


    public Address getAddress() {
        return address;
    }


    public FeatureAvailability getParkingAvailability() {
        return parkingAvailability;
    }


    public int getCapacity() {
        return capacity;
    }


    public long getUpdateTime() {
        return updateTime;
    }


    public FeatureAvailability getChargingAvailability() {
        return chargingAvailability;
    }


    public FeatureAvailability getAvailability() {
        return availability;
    }


    public String getName() {
        return name;
    }


    public Collection<Transport> getTransports() {
        // Read-only view; changes made through it throw UnsupportedOperationException.
        return Collections.unmodifiableCollection(transports);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlaceImpl place = (PlaceImpl) o;

        // The three availabilities are dereferenced directly, so equals expects the mapper to have
        // returned non-null values.
        return address.equals(place.address)
                && name.equals(place.name)
                && parkingAvailability.equals(place.parkingAvailability)
                && chargingAvailability.equals(place.chargingAvailability)
                && availability.equals(place.availability)
                && capacity == place.capacity
                && updateTime == place.updateTime
                && transports.equals(place.transports);
    }


    @Override
    public int hashCode() {
        int result = address.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + parkingAvailability.hashCode();
        result = 31 * result + chargingAvailability.hashCode();
        result = 31 * result + availability.hashCode();
        result = 31 * result + capacity;
        // Folds the 64-bit time into 32 bits as Long.hashCode does; for the absent value -1L, -1 ^
        // (-1 >>> 32) is 0xFFFFFFFF00000000, whose low 32 bits give 0.
        result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
        result = 31 * result + transports.hashCode();
        return result;
    }


    /**
     * Must run before toNative receives a non-null place.
     */
    public static void setCreator(ImplConverter<Place, PlaceImpl> creator) {
        PlaceImpl.creator = creator;
    }

    static Place toNative(PlaceImpl impl) {
        // Null returns null; otherwise the installed converter builds the public Place.
        return impl != null ? creator.toNative(impl) : null;
    }

}
