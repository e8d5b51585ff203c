// Stand-in for the HERE Android SDK 3.x (not served here): how a route or an isoline is travelled.
package com.here.android.mpa.routing;

public class RouteOptions {
    public enum TransportMode { CAR, PEDESTRIAN, PUBLIC_TRANSPORT, TRUCK }

    public enum TimeType { DEPARTURE, ARRIVAL }

    private TransportMode transportMode = TransportMode.CAR;

    public TransportMode getTransportMode() {
        return transportMode;
    }

    public RouteOptions setTransportMode(TransportMode mode) {
        transportMode = mode;
        return this;
    }
}
