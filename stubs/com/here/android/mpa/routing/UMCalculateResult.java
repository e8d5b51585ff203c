// Stand-in for the HERE Android SDK 3.x (not served here): what the urban router answers: the routes, or an error, and the options that the routes violate.
package com.here.android.mpa.routing;

import com.here.android.mpa.urbanmobility.ErrorCode;
import com.nokia.maps.transit.RouteResponse;
import java.util.List;

public class UMCalculateResult {
    public enum ViolatedOption { ESTIMATED_ROUTING }

    static {
        RouteResponse.setFactory(UMCalculateResult::new, result -> result.impl);
    }

    private final RouteResponse impl;

    UMCalculateResult(RouteResponse impl) {
        this.impl = impl;
    }

    public ErrorCode getError() {
        return impl.getErrorCode();
    }

    public String getErrorMessage() {
        return impl.getErrorMessage();
    }

    public List<UMRouteResult> getResults() {
        return impl.getRouteResults();
    }

    public List<ViolatedOption> getViolatedOptions() {
        return impl.getViolatedOptions();
    }
}
