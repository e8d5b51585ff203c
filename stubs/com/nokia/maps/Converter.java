// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): converts an impl to its public object.
package com.nokia.maps;

public interface Converter<P, I> {
    P convert(I impl);
}
