// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): argument checks.
package com.nokia.maps;

public class ArgumentCheck {
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
