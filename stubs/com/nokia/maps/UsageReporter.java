// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): usage analytics, which report nothing here.
package com.nokia.maps;

public class UsageReporter {
    private static final UsageReporter INSTANCE = new UsageReporter();

    public static UsageReporter getInstance() {
        return INSTANCE;
    }

    public void report(boolean tariffs, boolean realTime, int length, boolean failed, boolean cancelled) {
    }
}
