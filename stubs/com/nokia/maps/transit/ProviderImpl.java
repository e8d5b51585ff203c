// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry) that the transit code calls.
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Provider;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.Converter;

/**
 * Who issued an alert.
 */
public class ProviderImpl {
    private static Converter<Provider, ProviderImpl> factory;

    static {
        ClassInitializer.initialize(Provider.class);
    }

    private final String name;

    ProviderImpl(String name) {
        this.name = name != null ? name : "";
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProviderImpl && name.equals(((ProviderImpl) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public static void setFactory(Converter<Provider, ProviderImpl> factory) {
        ProviderImpl.factory = factory;
    }

    static Provider toProvider(ProviderImpl impl) {
        return impl != null ? factory.convert(impl) : null;
    }
}
