// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): the engine's feature
// check. The engine stand-in (com.here.android.mpa.common.MapEngine) has no permission list of its own,
// so a check passes once that engine has been initialised and fails before, as the SDK's does.
package com.nokia.maps;

import com.here.android.mpa.common.MapEngine;

public class ApplicationContextImpl {
    private static final ApplicationContextImpl INSTANCE = new ApplicationContextImpl();

    public interface CheckListener {
        void onCheckPassed();

        void onCheckFailed();
    }

    public static ApplicationContextImpl getInstance() {
        return INSTANCE;
    }

    public void check(int feature, CheckListener listener) {
        if (MapEngine.isInitialized()) {
            listener.onCheckPassed();
        } else {
            listener.onCheckFailed();
        }
    }
}
