/*
 * Adapts public ParkAndRideRouteOptions to the backend ParkAndRideOptions object. A default
 * instance wraps new backend options whose type is set to "parkandride". The constructor that
 * takes a public option looks up a matching instance through the converter map and wraps options
 * built from that instance's options. The static block starts the converter at null and only
 * setConverters assigns it, so that call has to come before fromNative or the option-taking
 * constructor. equals, hashCode and toString all defer to the wrapped options.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.ParkAndRideRouteOptions;
import com.nokia.maps.EnumConverterMap;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mobility.backend.client.api.transit.ParkAndRideOptions;

public class ParkAndRideOptionsImpl {


    /**
     * Maps public route options to instances; it is read only by fromNative.
     */
    private static EnumConverterMap<ParkAndRideRouteOptions, ParkAndRideOptionsImpl> converter;


    /**
     * The only instance state; equals, hashCode and toString all read it.
     */
    private ParkAndRideOptions options;

    static {
        // public option -> backend option table; the result is not kept
        final Map<ParkAndRideRouteOptions.RouteOption, ParkAndRideOptions.Option> m = new HashMap<>();
        m.put(ParkAndRideRouteOptions.RouteOption.AVOID_TRAFFIC, ParkAndRideOptions.Option.AVOID_TRAFFIC);
        m.put(ParkAndRideRouteOptions.RouteOption.PARK_EARLY, ParkAndRideOptions.Option.PARK_EARLY);
        m.put(ParkAndRideRouteOptions.RouteOption.PARK_LATE, ParkAndRideOptions.Option.PARK_LATE);
        m.put(ParkAndRideRouteOptions.RouteOption.SECTOR, ParkAndRideOptions.Option.SECTOR);
        Collections.unmodifiableMap(m);
        // The converter stays null until setConverters supplies one.
        converter = null;
        NativeClassRegistry.register(ParkAndRideRouteOptions.class);
    }


     public static void setConverters(EnumConverterMap<ParkAndRideRouteOptions, ParkAndRideOptionsImpl> converter, ImplConverter<ParkAndRideRouteOptions, ParkAndRideOptionsImpl> inverseConverter) {
        ParkAndRideOptionsImpl.converter = converter;
    }


     @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can compare equal when its options match.
        if (!(o instanceof ParkAndRideOptionsImpl)) return false;

        ParkAndRideOptionsImpl impl = (ParkAndRideOptionsImpl) o;

        return options.equals(impl.options);
    }


     @Override
    public int hashCode() {
        return options.hashCode();
    }


     @Override
    public String toString() {
        return String.format("ParkAndRideRouteOptionsImpl{options=%s}", options);
    }


     public static ParkAndRideOptionsImpl fromNative(ParkAndRideRouteOptions options) {
        // Looks the public options up in the converter installed by setConverters.
        return converter.get(options);
    }


     public ParkAndRideOptionsImpl() {
        // Delegates to the private constructor, so each default instance starts with newly created
        // backend options.
        this(createOptions());
    }


     private ParkAndRideOptionsImpl(ParkAndRideOptions options) {
        this.options = options;
    }


     private static ParkAndRideOptions createOptions() {
        ParkAndRideOptions values = new ParkAndRideOptions();
        // Each default instance gets this type value.
        values.setType("parkandride");
        return values;
    }


     public ParkAndRideOptions getOptions() {
        return options;
    }


     public ParkAndRideOptionsImpl(ParkAndRideRouteOptions option) {
        // fromNative has to return a non-null entry for the option before getOptions can be called
        // on it.
        this(new ParkAndRideOptions(fromNative(option).getOptions()));
    }
}
