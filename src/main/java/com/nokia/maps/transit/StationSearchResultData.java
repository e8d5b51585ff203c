/*
 * Converts a mobility client station list into immutable public lists of stations and transports,
 * with value equality over both. Each record goes through its own data class and converter. A
 * static converter, set from outside, turns the whole result into the public StationSearchResult
 * type.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Station;
import com.here.android.mpa.urbanmobility.StationSearchResult;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.Converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import mobility.client.core.api.requests.model.StationList;
import mobility.client.core.api.requests.model.StationRecord;
import mobility.client.core.api.requests.model.TransportRecord;

public class StationSearchResultData {

    private List<Station> stations;
    private Collection<Transport> transports;

    static {
        ClassInitializer.initialize(StationSearchResult.class);
    }

    public StationSearchResultData(StationList input) {
        // An empty input shares the immutable empty list instead of allocating one. Otherwise each
        // station record is converted in iteration order.
        if (input.isEmpty()) {
            this.stations = Collections.emptyList();
        } else {
            this.stations = new ArrayList<Station>();
            for (StationRecord station : input) {
                this.stations.add(StationData.toStation(new StationData(station)));
            }
        }
        Collection<TransportRecord> umTransports = input.getTransports();
        // Transports are handled the same way: the empty case shares the immutable list, and each
        // record is converted through TransportData.unwrap.
        if (umTransports.isEmpty()) {
            this.transports = Collections.emptyList();
        } else {
            this.transports = new ArrayList<Transport>(umTransports.size());
            for (TransportRecord transport : umTransports) {
                this.transports.add(TransportData.unwrap(new TransportData(transport)));
            }
        }
    }

    public List<Station> getStations() {
        // Callers get a read-only view, so the stored lists cannot be changed from outside.
        return Collections.unmodifiableList(stations);
    }

    public Collection<Transport> getTransports() {
        return Collections.unmodifiableCollection(transports);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || other.getClass() != StationSearchResultData.class) {
            return false;
        }
        StationSearchResultData otherSearchResult = (StationSearchResultData) other;
        // Both fields hold List implementations, so equality follows the List contract and is
        // order-sensitive: the same stations in a different order are not equal.
        return this.stations.equals(otherSearchResult.stations)
                && this.transports.equals(otherSearchResult.transports);
    }

    @Override
    public int hashCode() {
        int code = stations.hashCode();
        code = 31 * code + transports.hashCode();
        return code;
    }

    private static Converter<StationSearchResult, StationSearchResultData> resultConverter;

    public static void setResultConverter(Converter<StationSearchResult, StationSearchResultData> manager) {
        resultConverter = manager;
    }

    /**
     * A null input yields null. A non-null input needs the result converter to have been set.
     */
    static StationSearchResult toStationSearchResult(StationSearchResultData input) {
        return input != null
                ? resultConverter.convert(input)
                : null;
    }
}
