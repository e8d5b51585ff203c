// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): which station searches are in flight.
package com.nokia.maps;

public class RequestStatus {
    private static final RequestStatus INSTANCE = new RequestStatus();
    private volatile boolean stationNameSearch;
    private volatile boolean nearbyStationSearch;
    private volatile boolean stationIdSearch;

    public static RequestStatus getInstance() {
        return INSTANCE;
    }

    public void setStationNameSearch(boolean running) {
        stationNameSearch = running;
    }

    public void setNearbyStationSearch(boolean running) {
        nearbyStationSearch = running;
    }

    public void setStationIdSearch(boolean running) {
        stationIdSearch = running;
    }
}
