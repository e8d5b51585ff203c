// Stand-in for the HERE Android SDK 3.x (not served here): registering a public class runs its static
// block, where it hands its converters to the implementation class.
package com.nokia.maps;

public final class NativeClassRegistry {
    private NativeClassRegistry() {
    }

    public static void register(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
