// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): posts to the Android main thread.
package com.nokia.maps;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
