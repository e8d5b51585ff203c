// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry) that the transit code calls.
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Transport;

/**
 * The transport of the transit backend's data family, read as TransportData reads any transport.
 */
class TransportImpl {
    private final TransportData data;

    TransportImpl(mobility.backend.client.api.transit.data.TransportData transport) {
        this.data = new TransportData(transport);
    }

    static Transport unwrap(TransportImpl impl) {
        return TransportData.unwrap(impl.data);
    }
}
