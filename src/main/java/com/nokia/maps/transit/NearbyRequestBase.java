/*
 * Runs one urban-mobility service request as a ConnectionTask and reports the outcome to a
 * ResponseListener, either as a converted SDK result or as an SDK error code. execute may first
 * pass a CheckSequence over the given ids, then either parses a response already cached on the
 * request or, when the map engine is online, fetches the request URL on the shared executor.
 * parseBody turns the bytes into a Response with the parser that createService supplies, and
 * onResponse or onFailure hand the outcome to the listener on the main thread when main-thread
 * dispatch is enabled. Each error path ends in notifyError, which calls finish before the
 * listener.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.urbanmobility.AbstractRequest;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.nokia.maps.ConnectionTask;
import com.nokia.maps.EnumConverterMap;
import com.nokia.maps.ExecutorProvider;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.InvalidResponseException;
import com.nokia.maps.LocaleUtils;
import com.nokia.maps.MainThreadRunner;
import com.nokia.maps.MapSettings;
import com.nokia.maps.NativeClassRegistry;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

import transitclient.ResponseParseException;
import transitclient.ResponseParser;
import transitclient.ServiceException;
import transitclient.ServiceRequest;
import transitclient.model.ErrorInfo;
import transitclient.model.Response;

public abstract class NearbyRequestBase<SDKType, UMType, UMReqType extends ServiceRequest> extends ConnectionTask<Void, Response<UMType>> {

    private static final String TAG = NearbyRequestBase.class.getSimpleName();
    private final int[] ids;
    private final RequestManager.ResponseListener<SDKType> listener;
    /**
     * Set to true right after onResponse or onFailure has handed off delivery; with main-thread
     * dispatch this can happen before the listener has run.
     */
    private AtomicBoolean completed;
    protected UMReqType request, query;

    static {
        NativeClassRegistry.register(AbstractRequest.class);
    }

    protected NearbyRequestBase(int id, UMReqType request, RequestManager.ResponseListener<SDKType> listener) {
        this(new int[] { id }, request, listener);
    }

    protected NearbyRequestBase(int[] ids, UMReqType request, RequestManager.ResponseListener<SDKType> listener) {
        super(false);
        this.ids = ids;
        // Both fields refer to the same request object, so a change made through one is visible
        // through the other.
        this.request = this.query = request;
        this.listener = listener;
        this.completed = new AtomicBoolean(false);
        // The language comes from the locale current at construction; a later locale change does
        // not reach an already built request.
        this.request.setLanguage(LocaleUtils.getLocale().getLanguage());
    }

    // The subclasses override one hook of each chain: the parser, the conversion and the request-side calls.
    protected ResponseParser<UMType, UMReqType> getOperation() { return null; }
    /**
     * parseBody calls createService, which delegates down this chain to getOperation, so a
     * subclass that overrides any one link replaces everything below it.
     */
    protected ResponseParser<UMType, UMReqType> createResultFactory() { return getOperation(); }
    protected ResponseParser<UMType, UMReqType> createResultTemplate() { return createResultFactory(); }
    protected ResponseParser<UMType, UMReqType> createService() { return createResultTemplate(); }
    protected SDKType handleResponse(UMType result) { return null; }
    protected SDKType convertResponse(UMType result) { return handleResponse(result); }
    /**
     * convertResult delegates down the same kind of chain to handleResponse, so overriding any one
     * link decides what the listener receives on success.
     */
    protected SDKType parseResult(UMType result) { return convertResponse(result); }
    protected void logRequest() { }
    /**
     * beginRequest is the first step of execute, and by default it only calls logRequest.
     */
    protected void beginRequest() { logRequest(); }
    protected void onRequestFailed() { }
    /**
     * These three setters do nothing here; a value reaches the request only in subclasses that
     * override them.
     */
    public void setResultLimit(int resultLimit) { }
    public void setDuration(int duration) { }
    public void setOffset(int offset) { }

    /**
     * Filter, query and category are written straight onto the wrapped request and must be set
     * before execute, since the cached body or URL is read when the request runs.
     */
    public void setFilter(String s) {
        request.setFilter(s);
    }

    public void setQuery(String s) {
        request.setQuery(s);
    }

    public void setCategory(String s) {
        request.setCategory(s);
    }

    private void executeRequest() {
        // a response body already held by the request is parsed without going online
        if (request.hasCachedResponse()) {
            parseResponse();
        } else {
            // Offline with no cached body fails with NETWORK_REQUIRED, which toSdkError reports to
            // the listener as NETWORK_COMMUNICATION.
            if (MapEngine.isOnlineEnabled()) {
                // The request URL is passed as the task argument, and the task runs on the shared
                // executor from ExecutorProvider.
                executeOnExecutor(ExecutorProvider.getExecutor(), request.getUrl());
            } else {
                onFailure(ErrorCode.NETWORK_REQUIRED);
            }
        }
    }

    private void parseResponse() {
        Response<UMType> response;
        try {
            // The cached string is encoded to UTF-8 bytes and passed to parseBody, which decodes
            // them as UTF-8, so a cached body goes through the same parser and exception
            // translation as a fetched one.
            response = parseBody(request.getCachedResponse().getBytes(Charset.forName("UTF-8")));
        } catch (InvalidResponseException e) {
            // A parse or service failure arrives here as InvalidResponseException and reaches the
            // listener as INVALID_RESPONSE, since NO_CONTENT maps to it; the return keeps
            // onResponse from running without a response.
            onFailure(ErrorCode.NO_CONTENT);
            return;
        } catch (Exception e) {
            // Any other exception is reported as UNKNOWN.
            onFailure(ErrorCode.UNKNOWN);
            return;
        }

        onResponse(response);
    }

    protected SDKType convertResult(UMType result) { return parseResult(result); }
    /**
     * finish is the first thing notifyError does, and by default it calls onRequestFailed, so a
     * subclass hook runs before the listener hears of the error.
     */
    protected void finish() { onRequestFailed(); }

    /**
     * With ids, the check sequence decides: the request runs once every check has passed, and a
     * failed check reports OPERATION_NOT_ALLOWED. Without ids the request runs directly.
     */
    public void execute() {
        // beginRequest runs before any check, so it also runs for a request that a failed check
        // later refuses.
        beginRequest();
        if (ids != null) {
            new CheckSequence(ids) {

                @Override
                protected void onComplete() {
                    executeRequest();
                }

                @Override
                protected void onFailure() {
                    // This path calls notifyError directly instead of going through
                    // runOnMainThread.
                    notifyError(com.here.android.mpa.urbanmobility.ErrorCode.OPERATION_NOT_ALLOWED, null);
                }
            }.checkNext();
        } else {
            executeRequest();
        }

    }

    @Override
    protected Response<UMType> parseBody(byte[] bytes) throws InvalidResponseException {
        try {
            // Both parser and service exceptions are rethrown as InvalidResponseException carrying
            // the original message; other runtime exceptions pass through unchanged.
            return createService().parse(new String(bytes, Charset.forName("UTF-8")), request);
        } catch (ResponseParseException e) {
            throw new InvalidResponseException(e.getMessage());
        } catch (ServiceException e) {
            throw new InvalidResponseException(e.getMessage());
        }
    }

    @Override
    protected void onResponse(final Response<UMType> response) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A body can carry an error, a result or neither: the error wins, a result goes
                // through convertResult, and a body with neither reports INVALID_RESPONSE.
                if (response.hasError()) {
                    // When the service sends no message, the listener receives an empty string.
                    notifyError(toSdkErrorCode(response.error.get()),
                            ((ErrorInfo) response.error.get()).message.or(""));
                } else if (response.result.isPresent()) {
                    listener.onSuccess(convertResult(response.result.get()));
                } else {
                    notifyError(com.here.android.mpa.urbanmobility.ErrorCode.INVALID_RESPONSE, null);
                }
            }
        });

        // Set on the calling thread after the delivery has been posted, not after the listener has
        // run.
        completed.set(true);
    }

    @Override
    protected void onFailure(final ErrorCode errorCode) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Local failures carry no message, so the listener receives null as the text.
                notifyError(toSdkError(errorCode), null);
            }
        });

        completed.set(true);
    }

    /**
     * Collapses the search ErrorCode into urban-mobility codes: CANCEL and CANCELLED both become
     * CANCELLED, each network, server-connection and HTTP code including NETWORK_REQUIRED becomes
     * NETWORK_COMMUNICATION, and any code not listed becomes UNKNOWN.
     */
    private com.here.android.mpa.urbanmobility.ErrorCode toSdkError(ErrorCode errorCode) {
        switch (errorCode) {
            case INVALID_PARAMETER:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_PARAMETERS;
            case SERVICE_UNAVAILABLE:
                return com.here.android.mpa.urbanmobility.ErrorCode.SERVICE_UNAVAILABLE;
            case OUT_OF_MEMORY:
                return com.here.android.mpa.urbanmobility.ErrorCode.OUT_OF_MEMORY;
            case CANCEL:
            case CANCELLED:
                return com.here.android.mpa.urbanmobility.ErrorCode.CANCELLED;
            case NOT_FOUND:
                return com.here.android.mpa.urbanmobility.ErrorCode.NOT_FOUND;
            case NO_CONTENT:
            case NOT_ACCEPTABLE:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_RESPONSE;

            case FORBIDDEN:
            case OPERATION_NOT_ALLOWED:
                return com.here.android.mpa.urbanmobility.ErrorCode.OPERATION_NOT_ALLOWED;
            case UNAUTHORIZED:
            case INVALID_CREDENTIALS:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_CREDENTIALS;
            case SERVER_CONNECTION:
            case NETWORK_COMMUNICATION:
            case NETWORK_SERVER:
            case HTTP:
            case NETWORK_UNKNOWN:
            case NETWORK_REQUIRED:
                return com.here.android.mpa.urbanmobility.ErrorCode.NETWORK_COMMUNICATION;
            default:
                return com.here.android.mpa.urbanmobility.ErrorCode.UNKNOWN;
        }
    }

    /**
     * finish runs before the listener, so cleanup in a subclass happens before the caller is told
     * of the error.
     */
    private void notifyError(final com.here.android.mpa.urbanmobility.ErrorCode sdkErrorCode, String s) {
        finish();
        listener.onError(sdkErrorCode, s);
    }

    /**
     * With main-thread dispatch enabled in MapSettings the runnable is posted to the main thread;
     * otherwise it runs on the current thread before this method returns.
     */
    private static void runOnMainThread(Runnable runnable) {
        if (MapSettings.isMainThreadDispatchEnabled()) {
            MainThreadRunner.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static void setRegistry(EnumConverterMap<AbstractRequest, NearbyRequestBase> enumConverterMap,
                                   ImplConverter<AbstractRequest, NearbyRequestBase> resolver) {
    }

    /**
     * Maps a service error by its type. ROUTING_NOT_POSSIBLE is refined by the optional reason:
     * reason DEP_ARR_TOO_CLOSE gives START_DESTINATION_TOO_CLOSE, while an absent or unlisted
     * reason stays ROUTING_NOT_POSSIBLE. Any type not listed becomes UNKNOWN.
     */
    private com.here.android.mpa.urbanmobility.ErrorCode toSdkErrorCode(ErrorInfo error) {
        switch (error.type) {
            case ROUTING_NOT_POSSIBLE:
                if (error.reason.isPresent()) {
                    switch (error.reason.get()) {
                        case NO_COVERAGE:
                            return com.here.android.mpa.urbanmobility.ErrorCode.NO_COVERAGE;
                        case NO_STATION_NEARBY:
                            return com.here.android.mpa.urbanmobility.ErrorCode.NO_STATION_NEARBY;
                        case DEP_ARR_TOO_CLOSE:
                            return com.here.android.mpa.urbanmobility.ErrorCode.START_DESTINATION_TOO_CLOSE;
                        default:
                            return com.here.android.mpa.urbanmobility.ErrorCode.ROUTING_NOT_POSSIBLE;
                    }
                } else {
                    return com.here.android.mpa.urbanmobility.ErrorCode.ROUTING_NOT_POSSIBLE;
                }
            case UNAUTHORIZED:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_CREDENTIALS;
            case NOT_FOUND:
                return com.here.android.mpa.urbanmobility.ErrorCode.NOT_FOUND;
            case UNAVAILABLE_API:
                return com.here.android.mpa.urbanmobility.ErrorCode.UNAVAILABLE_API;
            case INVALID_PARAMETERS:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_PARAMETERS;
            case INVALID_PERIOD:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_PERIOD;
            default:
                return com.here.android.mpa.urbanmobility.ErrorCode.UNKNOWN;
        }
    }
}
