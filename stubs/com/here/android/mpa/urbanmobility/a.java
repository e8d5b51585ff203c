// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the base of a stop event's
// connection states.
package com.here.android.mpa.urbanmobility;

public abstract class a extends ImplHolder<Object> {
    a(Object impl) {
        super(impl);
    }
}
