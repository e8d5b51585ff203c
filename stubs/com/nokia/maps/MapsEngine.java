// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): the engine's country is the device
// locale's.
package com.nokia.maps;

import java.util.Locale;

public class MapsEngine {
    public static String getIso3CountryCode() {
        return Locale.getDefault().getISO3Country();
    }

    public static boolean isOnlineEnabled() {
        return com.here.android.mpa.common.MapEngine.isOnlineEnabled();
    }
}
