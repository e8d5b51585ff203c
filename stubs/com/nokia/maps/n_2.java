// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): the minified usage analytics,
// which report nothing here.
package com.nokia.maps;

public class n_2 {
    private static final n_2 INSTANCE = new n_2();

    public static n_2 a() {
        return INSTANCE;
    }

    public void a(boolean realTime, boolean request) {
    }

    public void a(boolean tariffs, boolean realTime, int length, boolean failed, boolean cancelled) {
    }
}
