// Stand-in for the HERE Android SDK 3.x (not served here): a route calculator's listener.
package com.here.android.mpa.routing;

public interface Router<T, E> {
    interface Listener<T, E> {
        void onProgress(int percent);

        void onCalculateRouteFinished(T result, E error);
    }
}
