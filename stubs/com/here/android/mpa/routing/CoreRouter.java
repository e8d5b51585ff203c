// Stand-in for the HERE Android SDK 3.x (not served here): the routers' connectivity setting.
package com.here.android.mpa.routing;

public class CoreRouter {
    public enum Connectivity { DEFAULT, ONLINE, OFFLINE }
}
