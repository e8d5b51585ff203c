/*
 * Records a parking state and its timestamp from a service ParkingStatusInfo, maps the service
 * state onto the public ParkingStatus.State, and gives value equality and hashing over both. A
 * static factory set by setStatusFactory converts an instance to the public ParkingStatus.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.ParkingStatus;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.ObjectCreator;

import mobility.service.client.api.core.model.ParkingStatusInfo;

@SuppressWarnings("unused")
public final class ParkingStatusImpl {
    private static ObjectCreator<ParkingStatus, ParkingStatusImpl> statusFactory;

    static {
        ClassInitializer.initialize(ParkingStatus.class);
    }

    private ParkingStatus.State state;
    private long timestamp;

    public ParkingStatusImpl(ParkingStatusInfo source) {
        // Only WAIT, SETUP and PARKING are mapped; for any other constant, state stays null.
        switch (source.state) {
            case WAIT:
                state = ParkingStatus.State.WAIT;
                break;
            case SETUP:
                state = ParkingStatus.State.SETUP;
                break;
            case PARKING:
                state = ParkingStatus.State.PARKING;
                break;
        }
        timestamp = source.timestamp;
    }

    public static void setStatusFactory(ObjectCreator<ParkingStatus, ParkingStatusImpl> statusFactory) {
        ParkingStatusImpl.statusFactory = statusFactory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParkingStatusImpl that = (ParkingStatusImpl) o;

        return state.equals(that.state) && timestamp == that.timestamp;

    }

    @Override
    public int hashCode() {
        int result = state.hashCode();
        // Folds the 64-bit timestamp into an int by XOR of its high and low halves, e.g.
        // 0x0000000100000005 gives 1 ^ 5 = 4.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    static ParkingStatus toStatus(ParkingStatusImpl statusImpl) {
        // A null argument yields null; otherwise statusFactory must already be set.
        return statusImpl != null ? statusFactory.create(statusImpl) : null;
    }
}
