// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): usage analytics, which report
// nothing here.
package com.nokia.maps;

public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void trackDepartureBoardRequest(boolean realTime, boolean request) {
    }

    public void trackMultiBoardRequest(boolean realTime, boolean request) {
    }

    public void trackNearbyCoverageRequest(boolean request) {
    }
}
