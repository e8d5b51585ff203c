// Stand-in for the HERE Android SDK 3.x (not served here): the engine's initialisation callback.
package com.here.android.mpa.common;

public interface OnEngineInitListener {
    void onEngineInitializationCompleted(Error error);

    enum Error { NONE }
}
