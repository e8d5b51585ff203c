// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a link to an operator's page.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.LinkData;

public class Link extends ImplHolder<LinkData> {
    static {
        LinkData.setLinkConverter(Link::new);
    }

    Link(LinkData impl) {
        super(impl);
    }

    public enum LinkType {
        WEBSITE, TARIFF, OTHER
    }

    public String getName() {
        return impl.getName();
    }
}
