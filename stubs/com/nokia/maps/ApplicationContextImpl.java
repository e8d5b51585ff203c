// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): the engine's feature
// check, which answers from the app's HERE licence. No licence can be had here, so every check fails.
package com.nokia.maps;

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
        listener.onCheckFailed();
    }
}
