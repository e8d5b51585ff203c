/*
 * Turns an ExploredCoverageInfo from the service client into a value holding the main level, level
 * count, stop count, stations and transports. Each StationInfo is wrapped in a StationData and
 * converted with StationData.toStation. Each TransportInfo is wrapped in a TransportData and
 * converted with TransportData.unwrap. toExploredCoverage turns the result into the public
 * ExploredCoverage through a static converter, so setFactory must run before toExploredCoverage
 * gets a non-null argument.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.ExploredCoverage;
import com.here.android.mpa.urbanmobility.Station;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import urban.mobility.service.client.core.model.ExploredCoverageInfo;
import urban.mobility.service.client.core.model.StationInfo;
import urban.mobility.service.client.core.model.TransportInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ExploredCoverageImpl {

    /**
     * Converter shared by every instance; it is set by setFactory and read only by
     * toExploredCoverage.
     */
    private static ImplConverter<ExploredCoverage, ExploredCoverageImpl> factory;

    private int mainLevel;

    private int levelCount;

    private int stopCount;


    private List<Station> stations;

    private Collection<Transport> transports;

    static {
        // Runs once, when the class is initialized, before any instance exists.
        NativeClassRegistry.register(ExploredCoverage.class);
    }

    public ExploredCoverageImpl(ExploredCoverageInfo data) {
        this.mainLevel = data.mainLevel;
        this.levelCount = data.levelCount;
        this.stopCount = data.stopCount;
        // The input's station and transport collections must be non-null, because isEmpty is
        // called on each of them without a check.
        Collection<StationInfo> stationInfos = data.getStations();
        // An empty input shares the immutable Collections.emptyList instead of allocating a list.
        // A non-empty input gets a list sized to the input count and keeps its iteration order, so
        // three StationInfos give a three-element list in the same order.
        if (!stationInfos.isEmpty()) {
            this.stations = new ArrayList<Station>(stationInfos.size());
            for (StationInfo s : stationInfos) {
                this.stations.add(StationData.toStation(new StationData(s)));
            }
        } else {
            this.stations = Collections.emptyList();
        }

        Collection<TransportInfo> transportInfos = data.getTransports();
        if (transportInfos.isEmpty()) {
            this.transports = Collections.emptyList();
        } else {
            this.transports = new ArrayList<Transport>(transportInfos.size());
            for (TransportInfo t : transportInfos) {
                this.transports.add(TransportData.unwrap(new TransportData(t)));
            }
        }

    }

    public int getLevelCount() {
        return levelCount;
    }

    /**
     * Gets a collection of all stations in this coverage
     *
     * @return The collection of all stations in this coverage
     */
    public Collection<Station> getStations() {
        // Callers get a read-only view, so they cannot add or remove stations through it.
        return Collections.unmodifiableCollection(this.stations);
    }

    /**
     * Gets the number of stops discovered
     *
     * @return The number of stops discovered
     */
    public int getStopCount() {
        return this.stopCount;
    }

    /**
     * Gets a collection of Transports in this coverage
     *
     * @return The collection of Transports in this coverage
     */
    public Collection<Transport> getTransports() {
        return Collections.unmodifiableCollection(this.transports);
    }

    /**
     * Gets the main level
     *
     * @return The main level
     */
    public int getMainLevel() {
        return this.mainLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is compared, so an instance of a subclass never equals an
        // ExploredCoverageImpl.
        if (o == null || ExploredCoverageImpl.class != o.getClass()) {
            return false;
        }

        ExploredCoverageImpl that = (ExploredCoverageImpl) o;

        // Stations and transports are compared element by element and in order, so the same
        // stations in another order are not equal.
        return mainLevel == that.mainLevel &&
                levelCount == that.levelCount &&
                stopCount == that.stopCount &&
                stations.equals(that.stations) &&
                transports.equals(that.transports);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, combined with the multiplier 31, so equal objects
        // always get equal hashes.
        int result = mainLevel;
        result = 31 * result + levelCount;
        result = 31 * result + stopCount;
        result = 31 * result + stations.hashCode();
        result = 31 * result + transports.hashCode();
        return result;
    }

    public static void setFactory(ImplConverter<ExploredCoverage, ExploredCoverageImpl> factory) {
        ExploredCoverageImpl.factory = factory;
    }

    static ExploredCoverage toExploredCoverage(ExploredCoverageImpl impl) {
        // A null impl gives null without calling the converter.
        return impl != null ? factory.convert(impl) : null;
    }
}
