/*
 * Exposes NearbyRequestBase through public constructors for one id or several ids, and adds an
 * onStatusCode hook that does nothing unless a subclass overrides it.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.RequestManager;

import transitclient.ServiceRequest;

public abstract class RequestBase<SDKType, UMType, UMReqType extends ServiceRequest> extends NearbyRequestBase<SDKType, UMType, UMReqType> {

    public RequestBase(int id, UMReqType request,
                                 RequestManager.ResponseListener<SDKType> listener) {
        // The single id is passed up and wrapped into a one-element id array.
        super(id, request, listener);
    }

    public RequestBase(int[] ids, UMReqType request,
                                 RequestManager.ResponseListener<SDKType> listener) {
        super(ids, request, listener);
    }

    public void onStatusCode(int statusCode) {
    }
}
