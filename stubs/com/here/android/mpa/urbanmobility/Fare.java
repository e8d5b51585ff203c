// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the price of a ticket.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.FareData;

public class Fare extends ImplHolder<FareData> {
    static {
        FareData.setFactory(Fare::new);
    }

    Fare(FareData impl) {
        super(impl);
    }

    public String getName() {
        return impl.getName();
    }

    public String getCurrency() {
        return impl.getCurrency();
    }

    public double getPrice() {
        return impl.getPrice();
    }
}
