// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry) that the transit code calls.
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Link;

/**
 * The link of the transit backend's data family, read as LinkData reads any link record.
 */
class LinkImpl {
    private final LinkData data;

    LinkImpl(mobility.backend.client.api.transit.data.LinkData link) {
        this.data = new LinkData(link);
    }

    static Link toLink(LinkImpl impl) {
        return LinkData.toLink(impl.data);
    }
}
