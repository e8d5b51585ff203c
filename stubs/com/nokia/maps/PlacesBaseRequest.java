// Stand-in for the HERE Android SDK 3.x (not served here): the base of the places engine's requests. The
// engine that creates, runs and answers them can't be had; only what the subclasses here touch is kept.
package com.nokia.maps;

public abstract class PlacesBaseRequest<T> {
    protected final long dispatcher;
    protected int requestType;

    protected PlacesBaseRequest(long dispatcher) {
        this.dispatcher = dispatcher;
    }
}
