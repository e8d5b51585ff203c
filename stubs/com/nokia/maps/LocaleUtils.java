// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): the engine's locale is the device's.
package com.nokia.maps;

import java.util.Locale;

public class LocaleUtils {
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
