// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): the minified converter from
// an impl to its public object.
package com.nokia.maps;

public interface u0<P, I> {
    P a(I impl);
}
