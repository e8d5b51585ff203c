// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): the minified twin of
// ClassInitializer.
package com.nokia.maps;

public class s2 {
    public static void a(Class<?> type) {
        ClassInitializer.initialize(type);
    }
}
