package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.AccessPoint;
import com.here.android.mpa.urbanmobility.Arrival;
import com.here.android.mpa.urbanmobility.Place;
import com.here.android.mpa.urbanmobility.RealTimeInfo;
import com.here.android.mpa.urbanmobility.Station;
import com.here.android.mpa.urbanmobility.a;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.ObjectCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import d.b.b.a.a.b.c;
import d.b.b.a.a.b.q;

/**
 * Defines a public transport stop and the transport's arrival and departure
 * timestamps.
 */
public class StopEvent {

    static {
        // The class literal is handed to ClassInitializer.initialize when StopEvent is first
        // loaded, before any arrival is wrapped.
        ClassInitializer.initialize(Arrival.class);
    }

    protected Station station;
    protected Place place;
    protected String label;
    protected AccessPoint accessPoint;
    protected Date timestamp;
    protected RealTimeInfo realTimeInfo;
    protected List<a> connections;

    protected StopEvent(q s)
    {
        // Station is a Place couple with additional information.
        // So need to check existence of station first as it might be used instead of place
        this.station =  s.b_4.d() ? StationData.toStation(new StationData(s.b_4.a())) : null;
        // Place is read only when no station was built, so at most one of station and place is
        // non-null.
        this.place = this.station == null && (s.a.d()) ? PlaceImpl.toNative(new PlaceImpl(s.a.a())) : null;

        // A missing label becomes the empty string, never null.
        this.label =  s.c_3.b("");
        this.accessPoint =  (s.f.d()) ? AccessPointImpl.unwrap(new AccessPointImpl(s.f.a())) : null;
        // A missing timestamp stays null.
        this.timestamp =  s.d_5.b(null);
        this.realTimeInfo =  (s.e.d()) ? RealTimeInfoData.toRealTimeInfo(new RealTimeInfoData(s.e.a())) : null;

        List<c> parkingStatuses = s.a();
        if (parkingStatuses.isEmpty()) {
            // An empty input shares the immutable empty list instead of allocating one.
            this.connections = Collections.emptyList();
        } else {
            // Sized to the input so the list never grows while it is filled.
            this.connections = new ArrayList<a>(parkingStatuses.size());
            for (c parkingStatus: parkingStatuses) {
                this.connections.add(ParkingStatusImpl.toStatus(new ParkingStatusImpl(parkingStatus)));
            }
        }
    }

    /**
     * Gets an access point of the stop.
     *
     * @return an access point of the stop, or null if it is not set.
     */
    public AccessPoint getAccessPoint() {
        return accessPoint;
    }

    /**
     * Gets a list of statuses of parking connections.
     *
     * @return hints and additional information about related parking facilities
     */
    public List<a> getConnections() {
        // Callers get a read-only view; the list itself is kept and not copied.
        return Collections.unmodifiableList(connections);
    }

    /**
     * Gets a location which corresponds to a public transport stop.
     *
     * @return a place of a public transport stop
     *
     * @note station in this class has priority over place so if you want to get properly
     * initialized station use {@link #getStation()}
     */
    public Place getPlace()  {
        // A station takes priority over the place, matching the constructor, which keeps place
        // null whenever a station exists.
        return this.station != null ? this.station : this.place;
    }

    /**
     * A stop's short name, e.g. platform number.
     *
     * @return a stop's short name
     */
    public String getLabel()  {
        return this.label;
    }

    /**
     * Gets a real time info about the corresponding stop.
     *
     * @return information which describes the corresponding stop.
     */
    public RealTimeInfo getRealTimeInfo() {
        return realTimeInfo;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StopEvent other = (StopEvent) o;

        // When a station is set only stations are compared; connections and the concrete subtype's
        // extra fields are not part of this check.
        return ((station != null ? !station.equals(other.station)
                        : (place != null ? !place.equals(other.place) : (other.station != null || other.place != null)))
                || ((label != null ? !label.equals(other.label) : (other.label != null)))
                || ((accessPoint != null ? !accessPoint.equals(other.accessPoint) : (other.accessPoint != null)))
                || ((timestamp != null ? !timestamp.equals(other.timestamp) : (other.timestamp != null)))
                || ((realTimeInfo != null ? !realTimeInfo.equals(other.realTimeInfo) : (other.realTimeInfo != null)))
                ) ? false : true;
    }

    public Station getStation() {
        return station;
    }

    public Date getTimestamp() {
        // A fresh Date is returned so callers cannot change the stored time.
        return timestamp != null ?  new Date(timestamp.getTime()) : null;
    }

    @Override
    public int hashCode() {
        // Starts from the station hash when present, otherwise the place hash, mirroring equals.
        int result = station != null ? station.hashCode() : (place != null ? place.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (accessPoint != null ? accessPoint.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (realTimeInfo != null ? realTimeInfo.hashCode() : 0);
        return result;
    }

    private static ObjectCreator<Arrival, StopEvent> arrivalFactory;

    public static void setArrivalFactory(ObjectCreator<Arrival, StopEvent> factory) {
        arrivalFactory = factory;
    }

    static Arrival toArrival(StopEvent impl) {
        // A null impl gives null; otherwise setArrivalFactory must already have run or this throws
        // NullPointerException.
        return impl != null ? arrivalFactory.create(impl) : null;
    }

}
