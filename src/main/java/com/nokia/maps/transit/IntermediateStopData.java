/*
 * Turns an intermediate stop record from the mobility client into public station, time and
 * real-time values, and gives value equality over them. A static converter, set from outside,
 * turns this data into the public IntermediateStop type.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.IntermediateStop;
import com.here.android.mpa.urbanmobility.RealTimeInfo;
import com.here.android.mpa.urbanmobility.Station;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.Converter;
import com.nokia.maps.Creator;

import java.util.Date;

import mobility.client.core.api.requests.model.IntermediateStopRecord;

public class IntermediateStopData {

    private Station station;
    private Date arrivalTime;
    private Date departureTime;
    private RealTimeInfo realTimeInfo;
    
    static {
        ClassInitializer.initialize(IntermediateStop.class);
    }

    protected IntermediateStopData(IntermediateStopRecord intermediateStop) {
        // The station goes through StationData and its converter. The times and the real-time info
        // stay null when the record leaves them out.
        this.station = StationData.toStation(new StationData(intermediateStop.station));
        this.arrivalTime = intermediateStop.arrival.orElse(null);
        this.departureTime = intermediateStop.departure.orElse(null);
        this.realTimeInfo = intermediateStop.realTimeInfo.isPresent()
                ? RealTimeInfoData.toRealTimeInfo(new RealTimeInfoData(intermediateStop.realTimeInfo.get()))
                : null;
    }

    /**
     * Returns a copy of the departure time, or null if there is none.
     */
    public Date getDepartureTime() {
        // A fresh Date is returned, so a caller that mutates it cannot change the time stored
        // here.
        return departureTime != null ? new Date(departureTime.getTime()) : null;
    }

    /**
     * Returns a copy of the arrival time, or null if there is none.
     */
    public Date getArrivalTime() {
        return arrivalTime != null ? new Date(arrivalTime.getTime()) : null;
    }

    public RealTimeInfo getRealTimeInfo() {
        return realTimeInfo;
    }

    public Station getStation() {
        return station;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // An exact class check is used, so an instance of a subclass never equals an
        // IntermediateStopData.
        if (other == null || other.getClass() != IntermediateStopData.class) {
            return false;
        }

        IntermediateStopData otherStop = (IntermediateStopData) other;

        // The station is dereferenced directly, while the two times and the real-time info each
        // treat two nulls as equal.
        return station.equals(otherStop.station)
                && (arrivalTime == null ? otherStop.arrivalTime == null : arrivalTime.equals(otherStop.arrivalTime))
                && (departureTime == null ? otherStop.departureTime == null : departureTime.equals(otherStop.departureTime))
                && (realTimeInfo == null ? otherStop.realTimeInfo == null : realTimeInfo.equals(otherStop.realTimeInfo));
    }

    @Override
    public int hashCode() {
        int code = station.hashCode();
        // Each nullable field adds 0 when absent, which keeps the hash consistent with equals,
        // where two nulls count as equal.
        code = 31 * code + (arrivalTime != null ? arrivalTime.hashCode() : 0);
        code = 31 * code + (departureTime != null ? departureTime.hashCode() : 0);
        code = 31 * code + (realTimeInfo != null ? realTimeInfo.hashCode() : 0);
        return code;
    }

    private static Converter<IntermediateStop, IntermediateStopData> intermediateStopConverter;

    /**
     * Only the converter is stored; the creator argument is not kept.
     */
    public static void setIntermediateStopConverter(Creator<IntermediateStop, IntermediateStopData> creator, Converter<IntermediateStop, IntermediateStopData> converter) {
        intermediateStopConverter = converter;
    }

    /**
     * A null argument yields null. A non-null argument needs a converter that was set earlier.
     */
    static IntermediateStop toIntermediateStop(IntermediateStopData data) {
        return data != null
                ? intermediateStopConverter.convert(data)
                : null;
    }
}
