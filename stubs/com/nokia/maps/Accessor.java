// Stand-in for the HERE Android SDK 3.x (not served here): reads the implementation that a public wrapper holds.
package com.nokia.maps;

public interface Accessor<P, I> {
    I get(P wrapper);
}
