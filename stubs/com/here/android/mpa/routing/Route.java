// Stand-in for the HERE Android SDK 3.x (not served here): a calculated route.
package com.here.android.mpa.routing;

public abstract class Route {
    /** The length in metres. */
    public abstract int getLength();
}
