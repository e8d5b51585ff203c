package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.DepartureBoard;
import com.here.android.mpa.urbanmobility.DepartureBoardRequest;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.AnalyticsTracker;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.ObjectCreator;

import java.util.Date;
import java.util.EnumSet;

import d.b.b.a.a.o;
import d.b.b.a.a.t;
import d.b.b.a.a.b.d_2;
import d.b.b.a.a.b.f0;

/**
 * Communicates with the backend and fetches information about public transport departures from a stop.
 */
public class DepartureBoardRequestImpl
    extends RequestBase<DepartureBoard, d_2, t>
{

    static {
        ClassInitializer.initialize(DepartureBoardRequest.class);
    }

    /**
     * Constructs request to retrieve a list of public transport departures from a stop without filling in optional parameters.
     *
     * @param appId
     *     Application ID
     * @param appCode
     *     Application code
     * @param proxyUrl
     *     A proxy URL.
     * @param stationPosition
     *     The position of station, for which departures should be fetched.
     * @param locale
     *     Message language and formatting context.
     * @param listener
     *     a response listener which is called as soon  as operation is completed.
     */
    public DepartureBoardRequestImpl(
            String appId,
            String appCode,
            String proxyUrl,
            GeoCoordinate stationPosition,
            String locale,
            RequestManager.ResponseListener<DepartureBoard> listener)
    {
        // The station position is split into latitude and longitude for f0; stationPosition must
        // not be null.
        super(46, new t(appId, appCode, proxyUrl, new f0(stationPosition.getLatitude(), stationPosition.getLongitude()), locale), listener);
    }

    /**
     * Sets a date and time for which departure board must be fetched.
     *
     * @param date
     *     The date and time for which departure board must be fetched.
     */
    public void setDate(Date date)
    {
        request.v(date);
    }

    /** {@inheritDoc} */
    @Override
    protected void onRequestFailed()
    {
        // Failure is reported with the second argument true, unlike the success path.
        AnalyticsTracker.getInstance().trackDepartureBoardRequest(false, true);
    }

    /**
     * Sets the real time only flag.
     *
     * @param realTime
     *     The real time mode flag.
     */
    public void setRealTimeOnly(boolean realTime)
    {
        request.t(realTime);
    }

    /**
     * Sets whether alternative departures should be included.
     *
     * @param enable
     *     Whether to request to include alternative departures.
     */
    public void setIncludeAlternatives(boolean enable)
    {
        request.w(enable);
    }

    /**
     * Sets public transport types to be used.
     *
     * @param transportTypes
     *     An EnumSet containing the public transport types
     *    to be accepted in result.
     *
     */
    public void setTransportTypes(EnumSet<TransportType> transportTypes)
    {
        request.s(TransportTypeMapper.toInternalTypes(transportTypes));
    }


    /** {@inheritDoc} */
    @Override
    protected o<d_2, t> getOperation()
    {
        return o.h();
    }

    @Override
    protected DepartureBoard handleResponse(final d_2 data) {
        DepartureBoardImpl impl = new DepartureBoardImpl(data);
        // True once any departure on the board has real-time info.
        boolean rti =false;

        // check for RTI
        for (Departure departure: impl.getDepartures() ) {
            if (departure.getRealTimeInfo() != null) {
                rti = true;
                // The first match is enough, so the scan stops.
                break;
            }
        }

        // Success path: the second argument is false.
        AnalyticsTracker.getInstance().trackDepartureBoardRequest(rti, false);

        // Wraps the board through the public factory, which must already be set.
        return DepartureBoardImpl.toDepartureBoard(impl);
    }


    @Override
    public void setResultLimit(int resultLimit)
    {
        // The limit goes to the same field the public setter uses.
        request.u(resultLimit);
    }

    private static ObjectCreator<DepartureBoardRequest, DepartureBoardRequestImpl> requestFactory;

    public static DepartureBoardRequest unwrap(DepartureBoardRequestImpl request) {
        // Requires setRequestFactory to have run first whenever request is non-null.
        return request != null ?  requestFactory.create(request) : null;
    }

    public static void setRequestFactory(ObjectCreator<DepartureBoardRequest, DepartureBoardRequestImpl> factory) {
        requestFactory = factory;
    }

}
