/*
 * Turns one departure-board response into four lists of public types (departures, transports,
 * operators and links). Each raw element is wrapped in its implementation class and then converted
 * through that class's static factory. The getters hand out read-only views of these lists, and
 * equals and hashCode cover all four. Before toDepartureBoard is given a non-null instance,
 * setDepartureBoardFactory must have been called, along with the element factories the constructor
 * relies on.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.DepartureBoard;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Operator;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.ObjectCreator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import d.b.b.a.a.b.d_2;
import d.b.b.a.a.b.e_2;
import d.b.b.a.a.b.g0;
import d.b.b.a.a.b.l0;
import d.b.b.a.a.b.x;

/**
 * A list of departures from a public transport stop.
 */
public class DepartureBoardImpl {

    /**
     * After the constructor these four fields are never null: each holds either the shared empty
     * list or a filled ArrayList.
     */
    private List<Departure> departures;
    private Collection<Transport> transports;
    private Collection<Operator> operators;
    private Collection<Link> links;

    protected DepartureBoardImpl(d_2 departureBoard)
    {
        List<x> response = departureBoard.c();

        // Empty input gets the shared immutable empty list. Nothing writes to the field after
        // construction and the getters only return unmodifiable views, so it is never modified.
        if (response.isEmpty()) {
            this.departures = Collections.emptyList();
        } else {
            // Presized to the response size; departures keep the order in which the response list
            // yields them.
            this.departures = new ArrayList<Departure>(response.size());
            for (x data : response) {
                // Conversion takes two steps: DepartureImpl wraps the raw element, and toDeparture
                // passes it through the departure factory, which must already be set.
                departures.add(DepartureImpl.toDeparture(new DepartureImpl(data)));
            }
        }
        {
            // These locals shadow the fields, so the assignments below need the explicit this
            // prefix to reach the fields.
            final Collection<g0> transports = departureBoard.e();
            if (transports.isEmpty()) {
                this.transports = Collections.emptyList();
            } else {
                this.transports = new ArrayList<Transport>(transports.size());
                for (g0 tiData: transports) {
                    this.transports.add(TransportData.unwrap(new TransportData(tiData)));
                }
            }
        }{
            final Collection<e_2> operators = departureBoard.d();
            if (operators.isEmpty()) {
                this.operators = Collections.emptyList();
            } else {
                this.operators = new ArrayList<Operator>(operators.size());
                for (e_2 info: operators) {
                    this.operators.add(OperatorImpl.toNative(new OperatorImpl(info)));
                }
            }
        }{
            final Collection<l0> links = departureBoard.b();
            if (links.isEmpty()) {
                this.links = Collections.emptyList();
            } else {
                this.links = new ArrayList<Link>(links.size());
                for (l0 info: links) {
                    this.links.add(LinkData.toLink(new LinkData(info)));
                }
            }
        }

    }

    /**
     * Gets a list of public transport departures.
     *
     * @return a list of departures of public transport veichles.
     */
    public final List<Departure> getDepartures() {
        // A view rather than a copy: callers cannot modify it, but it reads the field directly.
        return Collections.unmodifiableList(departures);
    }

    /**
     * Gets a list of transit paths in the given station.
     *
     * @return transit paths in station.
     */
    public Collection<Link> getLinks() {
        return Collections.unmodifiableCollection(links);
    }

    /**
     * Gets information about operators in the given station.
     *
     * @return operators in station.
     */
    public Collection<Operator> getOperators()
    {
        return Collections.unmodifiableCollection(operators);
    }

    /**
     * Gets a list of types and names of transportation vehicles available at a public transport stop.
     *
     * @return a list of types and names of transportation vehicles
     */
    public Collection<Transport> getTransports() {
        return Collections.unmodifiableCollection(transports);
    }

    /**
     * Every field holds a List (an ArrayList or the empty list), so order matters in each
     * comparison, including the three declared as Collection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DepartureBoardImpl that = (DepartureBoardImpl) o;

        if (!departures.equals(that.departures)) return false;
        if (!transports.equals(that.transports)) return false;
        if (!operators.equals(that.operators)) return false;
        return links.equals(that.links);
    }

    /**
     * Combines the same four fields that equals compares, so equal boards hash alike.
     */
    @Override
    public int hashCode() {
        int result = departures.hashCode();
        result = 31 * result + transports.hashCode();
        result = 31 * result + operators.hashCode();
        result = 31 * result + links.hashCode();
        return result;
    }

    /**
     * Static and shared by all instances; null until setDepartureBoardFactory runs.
     */
    private static ObjectCreator<DepartureBoard, DepartureBoardImpl> departureBoardFactory;

    public static void setDepartureBoardFactory(ObjectCreator<DepartureBoard, DepartureBoardImpl> factory) {
        departureBoardFactory = factory;
    }

    static DepartureBoard toDepartureBoard(DepartureBoardImpl impl) {
        // A null impl maps to null without touching the factory.
        return impl != null ? departureBoardFactory.create(impl) : null;
    }

    static {
        // Runs once when this class is loaded, passing the public DepartureBoard class literal.
        ClassInitializer.initialize(DepartureBoard.class);
    }

}
