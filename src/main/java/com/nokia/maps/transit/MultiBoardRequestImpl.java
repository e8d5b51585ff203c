/*
 * Builds a departure-board request for several stations, either around a coordinate or for a set
 * of place ids, on top of RequestBase. The constructors create the MultiBoardQuery, and the
 * setters change that query in place. The overridden hooks give RequestBase the response parser
 * factory, the conversion to the public MultiBoardResult and request logging. AnalyticsTracker is
 * told about both ends: logRequest reports (false, true), and convertResponse reports whether any
 * departure in the result carries real-time info.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.MultiBoardRequest;
import com.here.android.mpa.urbanmobility.MultiBoardResult;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.AnalyticsTracker;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.ObjectCreator;

import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

import mobility.service.client.api.core.MultiBoardQuery;
import mobility.service.client.api.core.ResultFactory;
import mobility.service.client.api.core.model.GeoPoint;
import mobility.service.client.api.core.model.MultiBoardResponse;

@SuppressWarnings("unused")
public class MultiBoardRequestImpl
    extends RequestBase<MultiBoardResult, MultiBoardResponse, MultiBoardQuery> {

    /**
     * Set through setRequestFactory; toRequest dereferences it for every non-null request.
     */
    private static ObjectCreator<MultiBoardRequest, MultiBoardRequestImpl> requestFactory;

    static {
        ClassInitializer.initialize(MultiBoardRequest.class);
    }

    public MultiBoardRequestImpl(
        String apiKey, String locale, String profile,
        GeoCoordinate coordinate,
        RequestManager.ResponseListener<MultiBoardResult> listener) {

        // Only latitude and longitude go into the GeoPoint, so any altitude on the coordinate is
        // dropped.
        super(46, new MultiBoardQuery(
            apiKey, locale, profile,
            new GeoPoint(coordinate.getLatitude(), coordinate.getLongitude())), listener);

    }

    public MultiBoardRequestImpl(
        String apiKey, String locale, String profile,
        Set<String> placeIds,
        RequestManager.ResponseListener<MultiBoardResult> listener) {

        // Place-id form of the query; the set is passed to MultiBoardQuery as given.
        super(46, new MultiBoardQuery(apiKey, locale, profile, placeIds), listener);

    }

    public void setDepartureTime(Date departureTime) {
        // Each setter forwards straight to the query held by the base class; no checking happens
        // here.
        query.setDepartureTime(departureTime);
    }

    @Override
    public void setDuration(int duration) {
        query.setDuration(duration);
    }

    public void setMaxDepartures(int maxDepartures) {
        query.setMaxDepartures(maxDepartures);
    }

    public void setIncludeRealTime(boolean includeRealTime) {
        query.setIncludeRealTime(includeRealTime);
    }

    public void setOffset(int offset) {
        query.setOffset(offset);
    }

    @Override
    protected void logRequest() {
        AnalyticsTracker.getInstance().trackMultiBoardRequest(false, true);
    }

    public void setTransportTypes(EnumSet<TransportType> transportTypes) {
        // Public transport types are translated one by one; a null set reaches the query as a null
        // collection.
        query.setTransportTypes(TransportTypeMapper.toInternalTypes(transportTypes));
    }

    @Override
    protected ResultFactory<MultiBoardResponse, MultiBoardQuery> createResultFactory() {
        return ResultFactory.multiBoard();
    }

    @Override
    protected MultiBoardResult convertResponse(MultiBoardResponse data) {

        // The result is converted first, so the scan below walks the public stations and
        // departures.
        MultiBoardResultImpl simpleResult = new MultiBoardResultImpl(data);

        // stops at the first departure that carries real-time info
        boolean foundTime = false;
        Iterator<StationWithDepartureBoard> stationIterator = simpleResult.getStations().iterator();

        // Both loops test foundTime, so the scan ends at the first departure with real-time info.
        // For example, if station A has two plain departures and the first departure of station B
        // has real-time info, three departures are visited. No stations or no departures leave it
        // false.
        while (!foundTime && stationIterator.hasNext()) {
            Iterator<Departure> departureIterator = stationIterator.next().getDepartureBoard().getDepartures().iterator();
            while (!foundTime && departureIterator.hasNext()) {
                Departure next = departureIterator.next();
                foundTime = next.getRealTimeInfo() != null;
            }
        }

        // Reported before the public result is created, with false as the second argument, unlike
        // logRequest.
        AnalyticsTracker.getInstance().trackMultiBoardRequest(foundTime, false);

        return MultiBoardResultImpl.toResult(simpleResult);
    }

    public static MultiBoardRequest toRequest(MultiBoardRequestImpl requestImpl) {
        // A null argument yields null; otherwise requestFactory must already be set.
        return requestImpl != null ? requestFactory.create(requestImpl) : null;
    }

    public static void setRequestFactory(ObjectCreator<MultiBoardRequest, MultiBoardRequestImpl> factory) {
        requestFactory = factory;
    }
}
