/*
 * Extends PlaceImpl with a station name and an open flag, both read from a StationInfo; the
 * StationInfo's place part goes to the superclass constructor. toStation turns an instance into
 * the public Station through a static converter, which setFactory must install before toStation
 * gets a non-null argument. equals and hashCode build on the superclass versions, so the inherited
 * place fields count too.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Station;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import urban.mobility.service.client.core.model.StationInfo;

public class StationData extends PlaceImpl {

    private static ImplConverter<Station, StationData> factory;

    private String stationName;

    private boolean open;

    static {
        NativeClassRegistry.register(Station.class);
    }

    protected StationData(StationInfo data) {
        super(data.place);
        // An absent station name becomes "", which keeps the name non-null for equals and
        // hashCode.
        this.stationName = data.stationName.orDefault("");
        this.open = data.open;
    }

    static Station toStation(StationData implData) {
        return implData != null ? factory.convert(implData) : null;
    }

    public static void setFactory(ImplConverter<Station, StationData> factory) {
        StationData.factory = factory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared, so a plain PlaceImpl and a StationData with the same place never
        // compare equal. super.equals then checks the inherited fields before the station fields
        // are compared.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        StationData that = (StationData) o;

        return stationName.equals(that.stationName) &&
                open == that.open;
    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash, so two stations that differ only in their place fields
        // still tend to hash differently.
        int result = super.hashCode();
        result = 31 * result + stationName.hashCode();
        result = 31 * result + (open ? 1 : 0);
        return result;
    }

    /**
     * Gets the station name
     *
     * @return The station name
     */
    public String getStationName() {
        return this.stationName;
    }

    /**
     * Determines whether this station is open
     *
     * @return true if this station is open
     */
    public boolean isOpen() {
        return open;
    }
}
