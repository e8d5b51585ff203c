// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): creates the public object over an impl.
package com.nokia.maps;

public interface ObjectCreator<P, I> {
    P create(I impl);
}
