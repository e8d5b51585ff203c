// Stand-in for the HERE Android SDK 3.x (not served here): an object that the map shows.
package com.here.android.mpa.common;

public abstract class ViewObject {
    public abstract Type getBaseType();

    public enum Type { USER_OBJECT, PROXY_OBJECT }
}
