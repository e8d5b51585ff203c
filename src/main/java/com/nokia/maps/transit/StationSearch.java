/*
 * Performs a transit station search by one of three kinds of backend request, chosen by the
 * constructor: nearby stations, stations matched by name near a position, or stations given by id.
 * The base class drives the request. beginRequest raises the matching request-status flag, and
 * parseResult clears it before turning the station list into a public StationSearchResult. Offset,
 * limit and name matching are applied only when the wrapped request is of a type that supports
 * them. Otherwise those settings are quietly ignored.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.StationSearchRequest;
import com.here.android.mpa.urbanmobility.StationSearchResult;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.Converter;
import com.nokia.maps.RequestStatus;

import java.util.Set;

import mobility.client.core.api.requests.BaseRequest;
import mobility.client.core.api.requests.NearbyStationsRequest;
import mobility.client.core.api.requests.ResultTemplate;
import mobility.client.core.api.requests.StationListRequest;
import mobility.client.core.api.requests.StationNameSearchRequest;
import mobility.client.core.api.requests.StationsByIdRequest;
import mobility.client.core.api.requests.model.GeoPoint;
import mobility.client.core.api.requests.model.Option;
import mobility.client.core.api.requests.model.StationList;

public class StationSearch extends RequestBase<StationSearchResult, StationList, BaseRequest> {

    private static Converter<StationSearchRequest, StationSearch> requestConverter;
    
    static {
        ClassInitializer.initialize(StationSearchRequest.class);
    }
    
    public StationSearch(String user, String pass, String baseUrl, GeoCoordinate position, String name, RequestManager.ResponseListener<StationSearchResult> listener) {
        // A null or empty name selects the nearby search. Any other name selects the name search.
        // Both are centred on position, which must therefore be non-null.
        super(47, ((name == null || name.isEmpty())
                ? new NearbyStationsRequest(user, pass, baseUrl, new GeoPoint(position.getLatitude(), position.getLongitude()))
                : new StationNameSearchRequest(user, pass, baseUrl, new GeoPoint(position.getLatitude(), position.getLongitude()), name)), listener);
    }

    public StationSearch(String user, String pass, String baseUrl, Set<String> stationIds, RequestManager.ResponseListener<StationSearchResult> listener) {
        super(47, new StationsByIdRequest(user, pass, baseUrl, stationIds), listener);
    }

    @Override
    public void setOffset(int offset) {
        // Only station list requests take an offset. For any other request this call has no
        // effect.
        Option<StationListRequest> offsetable = getRequestOfType(StationListRequest.class);
        if (offsetable.isPresent()) {
            offsetable.get().setOffset(offset);
        }
    }

    @Override
    protected void beginRequest() {
        applyCacheSetting(true);
    }

    @Override
    protected StationSearchResult parseResult(StationList result) {
        // The flag is cleared before the result is converted, so it is already reset even if the
        // conversion throws.
        applyCacheSetting(false);
        return StationSearchResultData.toStationSearchResult(new StationSearchResultData(result));
    }

    private void applyCacheSetting(boolean request) {
        // The flag is chosen by the runtime request type. Any request that is neither a name nor a
        // nearby search is treated as an id search.
        if (request) {
            if (this.request instanceof StationNameSearchRequest) {
                RequestStatus.getInstance().setStationNameSearch(true);
            } else if (this.request instanceof NearbyStationsRequest) {
                RequestStatus.getInstance().setNearbyStationSearch(true);
            } else {
                RequestStatus.getInstance().setStationIdSearch(true);
            }
        } else {
            if (this.request instanceof StationNameSearchRequest) {
                RequestStatus.getInstance().setStationNameSearch(false);
            } else if (this.request instanceof NearbyStationsRequest) {
                RequestStatus.getInstance().setNearbyStationSearch(false);
            } else {
                RequestStatus.getInstance().setStationIdSearch(false);
            }
        }
    }

    public void setLimit(int limit) {
        // As with the offset, the limit reaches the request only when it is a station list
        // request.
        Option<StationListRequest> limitable = getRequestOfType(StationListRequest.class);
        if (limitable.isPresent()) {
            limitable.get().setLimit(limit);
        }
    }

    private <T extends BaseRequest> Option<T> getRequestOfType(Class<T> castTo) {
        // isAssignableFrom is checked against the runtime class, so subclasses of the requested
        // type also match. A non-matching request yields an empty Option instead of a failed cast.
        final T castLinkRequest = castTo.isAssignableFrom(request.getClass())
                ? castTo.cast(request)
                : null;
        return Option.ofNullable(castLinkRequest);
    }

    /**
     * The name matching method defines how to match a station name that is given in the
     * request.
     *
     * @param matchingMethod e.g. FUZZY
     */
    public void setNameMatchingMethod(StationSearchRequest.NameMatchingMethod matchingMethod) {
        // Only a name search request accepts a matching method. For the nearby and id searches
        // this call does nothing.
        Option<StationNameSearchRequest> autocompleteable = getRequestOfType(StationNameSearchRequest.class);
        if (autocompleteable.isPresent()) {
            autocompleteable.get().setMatchingMethod(toNativeMatchingMethod(matchingMethod));
        }
    }

    private static StationNameSearchRequest.MatchingMethod toNativeMatchingMethod(StationSearchRequest.NameMatchingMethod matchingMethod) {
        // FUZZY and STRICT map to their native equivalents. A null maps to null, and any other
        // constant throws at once, so an enum value added later cannot slip through unmapped.
        if (StationSearchRequest.NameMatchingMethod.FUZZY == matchingMethod) {
            return StationNameSearchRequest.MatchingMethod.FUZZY;
        } else if (StationSearchRequest.NameMatchingMethod.STRICT == matchingMethod) {
            return StationNameSearchRequest.MatchingMethod.STRICT;
        } else if (matchingMethod != null) {
            throw new RuntimeException("Unknown value for Station NameMatchingMethod: " + matchingMethod);
        } else {
            return null;
        }
    }

    @Override
    protected ResultTemplate<StationList, BaseRequest> createResultTemplate() {
        return ResultTemplate.stationSearch();
    }

    /**
     * A null request yields null. A non-null one needs the converter to have been set first.
     */
    public static StationSearchRequest toStationSearchRequest(StationSearch request) {
        return request != null
                ? requestConverter.convert(request)
                : null;
    }

    public static void setRequestConverter(Converter<StationSearchRequest, StationSearch> requestConverter) {
        StationSearch.requestConverter = requestConverter;
    }
}
