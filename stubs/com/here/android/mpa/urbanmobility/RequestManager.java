// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the listener of a request.
package com.here.android.mpa.urbanmobility;

public class RequestManager {
    public interface ResponseListener<T> {
        void onSuccess(T result);

        void onError(ErrorCode errorCode, String message);
    }
}
