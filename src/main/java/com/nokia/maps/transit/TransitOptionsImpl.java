/*
 * Wraps a transitclient TransitOptionsData handle behind the public TransitOptions class, with
 * equality and hashing delegated entirely to that handle. Building from a public TransitOptions
 * looks up its registered impl through the static resolver and builds from that impl's handle, so
 * setResolver must run before that constructor or lookup is used.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.TransitOptions;
import com.nokia.maps.EnumConverterMap;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import transitclient.TransitOptionsData;

public class TransitOptionsImpl {
    static {
        NativeClassRegistry.register(TransitOptions.class);
    }
    private static EnumConverterMap<TransitOptions, TransitOptionsImpl> resolver;
    private TransitOptionsData handle;

    public TransitOptionsData getHandle() {
        return handle;
    }

    public TransitOptionsImpl()
    {
        handle = new TransitOptionsData();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || o.getClass() != TransitOptionsImpl.class)
            return false;
        TransitOptionsImpl transitOptionsimpl = (TransitOptionsImpl)o;
        return handle.equals(transitOptionsimpl.handle);
    }

    @Override
    public int hashCode() {
        return handle.hashCode();
    }

    public static void setResolver(
            EnumConverterMap<TransitOptions, TransitOptionsImpl> resolver,
            ImplConverter<TransitOptions, TransitOptionsImpl> converter) {
        TransitOptionsImpl.resolver = resolver;
    }

    public TransitOptionsImpl(TransitOptions transitOptions) {
        // A new TransitOptionsData is constructed from the looked-up handle instead of sharing
        // that handle object.
        handle = new TransitOptionsData(lookup(transitOptions).handle);
    }

    public static TransitOptionsImpl lookup(TransitOptions transitOptions) {
        return resolver.get(transitOptions);
    }
}
