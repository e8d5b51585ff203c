// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the fares of a whole route.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.TariffData;
import java.util.Collection;

public class Tariff extends ImplHolder<TariffData> {
    static {
        TariffData.setTariffConverter(Tariff::new);
    }

    Tariff(TariffData impl) {
        super(impl);
    }

    public Collection<Fare> getFares() {
        return impl.getFares();
    }
}
