// Stand-in for the HERE Android SDK 3.x map engine (not served here; its native engine can't be had):
// init starts nothing and reports Error.NONE to its listener at once.
package com.here.android.mpa.common;

public class MapEngine {
    private static final MapEngine INSTANCE = new MapEngine();
    private volatile ApplicationContext context;

    public static MapEngine getInstance() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return INSTANCE.context != null;
    }

    /** The stand-in is always online; the transit requests go to their (stand-in) server. */
    public static boolean isOnlineEnabled() {
        return true;
    }

    public void init(ApplicationContext context, OnEngineInitListener listener) {
        this.context = context;
        listener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE);
    }
}
