// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): one HTTP GET
// on an executor; a 2xx body goes to parseBody and onResponse, anything else to onFailure.
package com.nokia.maps;

import com.here.android.mpa.search.ErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

public abstract class ConnectionTask<P, R> {
    private volatile boolean cancelled;
    private String tag;

    protected ConnectionTask(boolean unused) {
    }

    public void executeOnExecutor(Executor executor, final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(url);
            }
        });
    }

    private void fetch(String url) {
        byte[] body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                onFailure(toErrorCode(status));
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                body = out.toByteArray();
            }
        } catch (IOException e) {
            onFailure(ErrorCode.NETWORK_COMMUNICATION);
            return;
        }
        if (cancelled) {
            onFailure(ErrorCode.CANCELLED);
            return;
        }
        R response;
        try {
            response = parseBody(body);
        } catch (InvalidResponseException e) {
            onFailure(ErrorCode.NO_CONTENT);
            return;
        }
        onResponse(response);
    }

    private static ErrorCode toErrorCode(int status) {
        switch (status) {
            case 400: return ErrorCode.INVALID_PARAMETER;
            case 401: return ErrorCode.UNAUTHORIZED;
            case 403: return ErrorCode.FORBIDDEN;
            case 404: return ErrorCode.NOT_FOUND;
            case 406: return ErrorCode.NOT_ACCEPTABLE;
            case 503: return ErrorCode.SERVICE_UNAVAILABLE;
            default: return status >= 500 ? ErrorCode.NETWORK_SERVER : ErrorCode.HTTP;
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        return true;
    }

    protected abstract R parseBody(byte[] bytes) throws InvalidResponseException;

    protected abstract void onResponse(R response);

    protected abstract void onFailure(ErrorCode errorCode);
}
