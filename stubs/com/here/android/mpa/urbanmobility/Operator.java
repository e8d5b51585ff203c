// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a transport operator.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.OperatorImpl;

public class Operator extends ImplHolder<OperatorImpl> {
    static {
        OperatorImpl.setCreator(Operator::new);
    }

    Operator(OperatorImpl impl) {
        super(impl);
    }

    public String getName() {
        return impl.getName();
    }

    public String getPhone() {
        return impl.getPhone();
    }
}
