/*
 * Wraps backend alternative-departure data for the public AlternativeDeparture type. The
 * constructor converts the optional transport and real-time info into public objects and copies
 * the optional departure time. Each of the three fields may be null when the backend value is
 * absent, so equals and hashCode handle every one null-safely. toNative relies on the converter
 * installed by setCreator.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.AlternativeDeparture;
import com.here.android.mpa.urbanmobility.RealTimeInfo;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import java.util.Date;

import mobility.backend.client.api.transit.data.AlternativeDepartureData;

public class AlternativeDepartureImpl {

    private RealTimeInfo realTimeInfo;
    private Transport transport;
    private Date departureTime;
    private static ImplConverter<AlternativeDeparture, AlternativeDepartureImpl> creator;

    static {
        NativeClassRegistry.register(AlternativeDeparture.class);
    }


     protected AlternativeDepartureImpl(AlternativeDepartureData dao) {
        // Without a backend transport the field stays null, and getTransport returns null.
        if (dao.transport.isPresent()) {
            this.transport = TransportImpl.unwrap(new TransportImpl(dao.transport.get()));
        }
        this.departureTime = dao.departureTime.orElse(null);
        if (dao.realTimeInfo.isPresent()) {
            // Real-time info is converted through RealTimeInfoData; if it is absent the field
            // stays null.
            this.realTimeInfo = RealTimeInfoData.toRealTimeInfo(new RealTimeInfoData(dao.realTimeInfo
                    .get()));
        }
    }


     public RealTimeInfo getRealTimeInfo() {
        return realTimeInfo;
    }


     public Date getDepartureTime() {
        // Hands out a copy, so the stored departure time cannot be changed through the result.
        return departureTime != null ? new Date(departureTime.getTime()) : null;
    }


     public Transport getTransport() {
        return transport;
    }


     @Override
     public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlternativeDepartureImpl that = (AlternativeDepartureImpl) o;

        // For each of the three fields, two nulls count as equal.
        return (transport != null ? transport.equals(that.transport) : that.transport == null)
                && (departureTime != null ? departureTime.equals(that.departureTime) : that
                .departureTime == null)
                && (realTimeInfo != null ? realTimeInfo.equals
                (that.realTimeInfo) : that.realTimeInfo == null);
    }


     @Override
     public int hashCode() {
        // Starts from the transport hash and folds in the other fields with the 31 multiplier,
        // using 0 for each null.
        int result = transport != null ? transport.hashCode() : 0;
        result = 31 * result + (departureTime != null ? departureTime.hashCode() : 0);
        result = 31 * result + (realTimeInfo != null ? realTimeInfo.hashCode() : 0);
        return result;
    }


     static AlternativeDeparture toNative(AlternativeDepartureImpl impl) {
        // Null returns null; other input requires setCreator to have run.
        return impl != null ? creator.toNative(impl) : null;
    }


     public static void setCreator(ImplConverter<AlternativeDeparture, AlternativeDepartureImpl> creator) {
        AlternativeDepartureImpl.creator = creator;
    }
}
