/*
 * Builds a coverage request around one coordinate on top of NearbyRequestBase, supplying the
 * query, the parser factory, the result conversion and analytics logging. The query's country flag
 * is computed once at construction by comparing the engine's ISO3 country code with China's, so an
 * existing request keeps the flag it was built with. logRequest reports true to AnalyticsTracker
 * and convertResponse reports false. convertResponse then wraps the response in
 * NearbyCoverageResultImpl and passes it to toNative to get the public result.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.NearbyCoverageRequest;
import com.here.android.mpa.urbanmobility.NearbyCoverageResult;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.nokia.maps.AnalyticsTracker;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.MapsEngine;
import com.nokia.maps.ObjectCreator;

import java.util.Locale;

import mobility.service.client.api.core.NearbyCoverageQuery;
import mobility.service.client.api.core.ResultFactory;
import mobility.service.client.api.core.model.GeoPoint;
import mobility.service.client.api.core.model.NearbyCoverageResponse;

@SuppressWarnings("unused")
public class NearbyCoverageRequestImpl
    extends NearbyRequestBase<NearbyCoverageResult, NearbyCoverageResponse, NearbyCoverageQuery> {

    /**
     * Set through setRequestFactory before toRequest is used.
     */
    private static ObjectCreator<NearbyCoverageRequest, NearbyCoverageRequestImpl> requestFactory;

    static {
        ClassInitializer.initialize(NearbyCoverageRequest.class);
    }

    /**
     * Only the latitude and longitude of where are sent, so any altitude is dropped.
     */
    public NearbyCoverageRequestImpl(
        String apiKey, String lang, String profile,
        GeoCoordinate where,
        RequestManager.ResponseListener<NearbyCoverageResult> listener) {

        // last flag: whether the engine's country is China
        super(48, new NearbyCoverageQuery(
            apiKey, lang, profile,
            new GeoPoint(where.getLatitude(), where.getLongitude()),
            (MapsEngine.getIso3CountryCode().equals(Locale.CHINA.getISO3Country()))), listener);

    }

    @Override
    protected NearbyCoverageResult convertResponse(NearbyCoverageResponse data) {
        AnalyticsTracker.getInstance().trackNearbyCoverageRequest(false);
        return NearbyCoverageResultImpl.toNative(new NearbyCoverageResultImpl(data));
    }

    @Override
    protected void logRequest() {
        AnalyticsTracker.getInstance().trackNearbyCoverageRequest(true);
    }

    @Override
    protected ResultFactory<NearbyCoverageResponse, NearbyCoverageQuery> createResultFactory() {
        return ResultFactory.nearbyCoverage();
    }

    public static NearbyCoverageRequest toRequest(NearbyCoverageRequestImpl requestImpl) {
        // A null argument yields null; otherwise requestFactory must already be set.
        return requestImpl != null ? requestFactory.create(requestImpl) : null;
    }

    public static void setRequestFactory(ObjectCreator<NearbyCoverageRequest, NearbyCoverageRequestImpl> factory) {
        requestFactory = factory;
    }
}
