// Stand-in for the HERE Android SDK 3.x (not served here): the engine's road element and its one public RoadElement.
package com.nokia.maps;

import com.here.android.mpa.common.RoadElement;

public class RoadElementImpl {
    private final RoadElement roadElement = new RoadElement();

    public static RoadElement toRoadElement(RoadElementImpl impl) {
        return impl != null ? impl.roadElement : null;
    }
}
