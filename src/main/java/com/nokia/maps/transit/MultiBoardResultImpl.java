/*
 * Converts a multi-board response into lists of public station-with-board and transport objects,
 * each built through an intermediate data wrapper, and offers them read-only. Value equality and
 * hashing cover both lists. A static factory installed by setResultFactory turns an instance into
 * the public MultiBoardResult.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.MultiBoardResult;
import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.ObjectCreator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import mobility.service.client.api.core.model.MultiBoardResponse;
import mobility.service.client.api.core.model.StationBoard;
import mobility.service.client.api.core.model.TransportInfo;

@SuppressWarnings("unused")
public class MultiBoardResultImpl {
    /**
     * Either the shared immutable empty list or a list filled once in the constructor.
     */
    private List<StationWithDepartureBoard> stations;
    private Collection<Transport> transports;

    private static ObjectCreator<MultiBoardResult, MultiBoardResultImpl> resultFactory;

    static {
        ClassInitializer.initialize(MultiBoardResult.class);
    }

    protected MultiBoardResultImpl(MultiBoardResponse data) {
        List<StationBoard> cStations = data.getStations();

        // Empty input reuses Collections.emptyList instead of allocating; the getters wrap both
        // cases, so callers see the same read-only behaviour.
        if (cStations.isEmpty()) {
            stations = Collections.emptyList();
        } else {
            stations = new ArrayList< StationWithDepartureBoard >(cStations.size());
            for (StationBoard station : cStations) {
                // Each StationBoard is first wrapped in StationWithDepartureBoardData and then
                // converted to the public type; input order is kept.
                StationWithDepartureBoardData stationWithDepartureBoard = new StationWithDepartureBoardData(station);
                stations.add(StationWithDepartureBoardData.toStationWithDepartureBoard(stationWithDepartureBoard));
            }
        }

        Collection<TransportInfo> transitTransports = data.getTransports();

        if (transitTransports.isEmpty()) {
            transports = Collections.emptyList();
        } else {
            transports = new ArrayList<Transport>(transitTransports.size());
            for (TransportInfo transport : transitTransports) {
                // Transports get the same two-step conversion: a TransportData wrapper, then
                // unwrap to the public Transport.
                TransportData transportData = new TransportData(transport);
                transports.add(TransportData.unwrap(transportData));
            }
        }
    }

    public Collection< StationWithDepartureBoard > getStations() {
        // Returns a read-only view over the internal list rather than a copy.
        return Collections.unmodifiableList(stations);
    }

    public Collection<Transport> getTransports() {
        return Collections.unmodifiableCollection(transports);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means only exact MultiBoardResultImpl instances can be equal;
        // hashCode covers the same two lists.
        if (o == null || getClass() != o.getClass()) return false;

        MultiBoardResultImpl that = (MultiBoardResultImpl) o;

        return stations.equals(that.stations) && transports.equals(that.transports);
    }

    @Override
    public int hashCode() {
        int result = stations.hashCode();
        result = 31 * result + transports.hashCode();
        return result;
    }

    public static void setResultFactory(ObjectCreator<MultiBoardResult, MultiBoardResultImpl> factory) {
        resultFactory = factory;
    }

    static MultiBoardResult toResult(MultiBoardResultImpl impl) {
        // A null argument returns null; otherwise resultFactory must already be set.
        return impl != null ? resultFactory.create(impl) : null;
    }
}
