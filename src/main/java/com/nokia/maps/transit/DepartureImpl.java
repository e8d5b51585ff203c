/*
 * Builds a departure from one raw record. The StopEvent constructor fills the shared stop fields,
 * and this class then adds an optional transport, an optional frequency and the alternative
 * departures carried inside the frequency part. toDeparture converts an instance through the
 * static factory, which must be set first. equals and hashCode extend StopEvent's with the three
 * added fields.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.AlternativeDeparture;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.DepartureFrequency;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.ObjectCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import d.b.b.a.a.b.j_2;
import d.b.b.a.a.b.x;

/**
 * A public transport stop and departure timestamps.
 */
public class DepartureImpl extends StopEvent {

    static {
        // Runs once on class load with the public Departure class literal.
        ClassInitializer.initialize(Departure.class);
    }

    protected DepartureImpl(x data) {
        // data is declared as x but passed to StopEvent(q), so x must be usable as a q.
        super(data);

        // The inner value is fetched only when d() reports it present; otherwise transport stays
        // null.
        if (data.i.d()) {
            this.transport = TransportData.unwrap(new TransportData(data.i.a()));
        }

        // Alternatives exist only inside the frequency part, so a departure without frequency
        // always gets an empty alternatives list.
        if (data.h.d()) {
            this.frequency =  FrequencyImpl.unwrap(new FrequencyImpl(data.h.a()));

            /* fill alternative departures */
            List<j_2> list = data.h.a().b();
            if (list.isEmpty()) {
                this.alternatives = Collections.emptyList();
            } else {
                this.alternatives = new ArrayList<AlternativeDeparture>(list.size());
                for (j_2 alternative: list) {
                    this.alternatives.add(AlternativeDepartureImpl.toNative(new AlternativeDepartureImpl(alternative)));
                }
            }
        } else {
            /* fill alternative departures */
            this.alternatives = Collections.emptyList();
        }
    }

    /**
     * transport and frequency may be null; alternatives is always set by the constructor.
     */
    private Transport transport;
    private DepartureFrequency frequency;
    private List<AlternativeDeparture> alternatives;

    private static ObjectCreator<Departure, DepartureImpl> departureFactory;

    public static void setDepartureFactory(ObjectCreator<Departure, DepartureImpl> factory) {
        departureFactory = factory;
    }

    static Departure toDeparture(DepartureImpl impl) {
        // Returns null for a null impl; otherwise the departure factory must be set.
        return impl != null ?  departureFactory.create(impl) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // super.equals checks the stop fields and that the classes match.
        if (!super.equals(o)) return false;

        DepartureImpl departure = (DepartureImpl) o;

        if (transport != null ? !transport.equals(departure.transport) : departure.transport != null) return false;
        // alternatives is compared without a null check because the constructor always assigns it.
        return !(frequency != null ? !frequency.equals(departure.frequency) : departure.frequency != null)
                && alternatives.equals(departure.alternatives);
    }

    /**
     * Some public transport departure might have several alternatives departures.
     *
     * @return a list of alternative departures.
     */
    public List<AlternativeDeparture> getAlternatives() {
        return Collections.unmodifiableList(alternatives);
    }

    @Override
    public int hashCode() {
        // With a super hash of 1, no transport, no frequency and no alternatives (an empty list
        // hashes to 1), the result is ((1*31+0)*31+0)*31+1 = 29792.
        int result = super.hashCode();
        result = 31 * result + (transport != null ? transport.hashCode() : 0);
        result = 31 * result + (frequency != null ? frequency.hashCode() : 0);
        result = 31 * result + alternatives.hashCode();
        return result;
    }


    /**
     * Gets a frequency of the corresponding departure.
     *
     * @return departure frequency.
     */
    public DepartureFrequency getFrequency() {
        return frequency; // Frequency may be not set because it is an optional part
    }

    /**
     * Gets transport's type and name if they were specified in request.
     *
     * @return transport's type and name information.
     */
    public Transport getTransport() {
        // Null when the record carried no transport part.
        return transport;
    }

}
