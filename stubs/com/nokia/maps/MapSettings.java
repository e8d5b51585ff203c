// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): the engine's settings; results go
// to the main thread, as an Android app expects.
package com.nokia.maps;

public class MapSettings {
    public static boolean isMainThreadDispatchEnabled() {
        return true;
    }
}
