// Stand-in for the HERE Android SDK 3.x (not served here): an object that the map makes itself, such as a cluster.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.ViewObject;

public abstract class MapProxyObject extends ViewObject {
    @Override
    public ViewObject.Type getBaseType() {
        return ViewObject.Type.PROXY_OBJECT;
    }

    public abstract MapProxyObject.Type getType();

    public enum Type { CLUSTER_MARKER }
}
