/*
 * Extends the station data with a departure board built from the station's departures, and adds
 * the board to equality. A static converter, set from outside, turns this data into the public
 * StationWithDepartureBoard type.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.DepartureBoard;
import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.Converter;

import mobility.client.core.api.requests.model.StationWithDepartures;

public class StationWithDepartureBoardData extends StationData {

    private DepartureBoard departureBoard;

    static {
        ClassInitializer.initialize(StationWithDepartureBoard.class);
    }

    protected StationWithDepartureBoardData(StationWithDepartures station) {
        super(station);
        // The departures go through DepartureBoardImpl and its own converter, so the stored board
        // is already the public type.
        departureBoard = DepartureBoardImpl.toDepartureBoard(
                new DepartureBoardImpl(station.getDepartures()));

    }
    
    private static Converter<StationWithDepartureBoard, StationWithDepartureBoardData> departureBoardConverter;

    public static void setDepartureBoardConverter(Converter<StationWithDepartureBoard, StationWithDepartureBoardData> converter) {
        StationWithDepartureBoardData.departureBoardConverter = converter;
    }

    /**
     * A null input yields null. A non-null input needs the converter to have been set.
     */
    static StationWithDepartureBoard toStationWithDepartureBoard(StationWithDepartureBoardData input) {
        return input != null
                ? departureBoardConverter.convert(input)
                : null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        // An exact class check is used, so this type is never equal to a plain StationData or to a
        // further subclass.
        if (other == null || other.getClass() != StationWithDepartureBoardData.class)
            return false;
        StationWithDepartureBoardData otherStation = (StationWithDepartureBoardData) other;
        // The inherited station fields are compared first, and the board only if they match.
        return super.equals(otherStation) && departureBoard.equals(otherStation.departureBoard);
    }

    @Override
    public int hashCode() {
        // The board hash is mixed into the inherited station hash with the usual factor of 31.
        int code = super.hashCode();
        code = 31 * code + departureBoard.hashCode();
        return code;
    }

    public DepartureBoard getDepartureBoard() {
        return departureBoard;
    }
}
