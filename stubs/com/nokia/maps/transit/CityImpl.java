// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry) that the transit code calls.
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.City;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.Converter;

/**
 * The city whose transit data covers a point.
 */
public class CityImpl {
    private static Converter<City, CityImpl> factory;

    static {
        ClassInitializer.initialize(City.class);
    }

    private final String name;

    CityImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CityImpl && name.equals(((CityImpl) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public static void setFactory(Converter<City, CityImpl> factory) {
        CityImpl.factory = factory;
    }

    static City toCity(CityImpl impl) {
        return impl != null ? factory.convert(impl) : null;
    }
}
