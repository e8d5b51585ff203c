// Stand-in for the HERE Android SDK 3.x (not served here): a map object's handle in the stand-in map
// engine, the JNI library that tools/jni.sh builds from MapObjectLineAttributesImpl.c into this class's
// folder. The engine keeps the objects' values; it draws nothing.
package com.nokia.maps;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public class MapObjectImpl {
    static {
        URL lib = MapObjectImpl.class.getResource(System.mapLibraryName("pfmapengine"));
        if (lib == null) {
            throw new UnsatisfiedLinkError("no " + System.mapLibraryName("pfmapengine") + " beside MapObjectImpl (tools/jni.sh builds it)");
        }
        try {
            System.load(new File(lib.toURI()).getPath());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private final long nativePtr;

    public MapObjectImpl(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    public MapObjectImpl() {
        this(createNative());
    }

    private static native long createNative();

    /** Asks for a redraw; the stand-in engine draws nothing. */
    public void invalidate() {
    }
}
