// Stand-in for the HERE Android SDK 3.x (not served here): an object that the app puts on the map.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.ViewObject;

public abstract class MapObject extends ViewObject {
    private int zIndex;

    @Override
    public ViewObject.Type getBaseType() {
        return ViewObject.Type.USER_OBJECT;
    }

    public abstract MapObject.Type getType();

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public enum Type { MARKER, POLYLINE }
}
