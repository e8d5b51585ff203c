// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): runs a public class's
// static block, where it registers its converter with the impl class.
package com.nokia.maps;

public class ClassInitializer {
    public static void initialize(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
