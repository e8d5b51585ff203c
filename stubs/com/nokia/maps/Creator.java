// Stand-in for the HERE Android SDK 3.x (not served here): wraps an implementation in its public class.
package com.nokia.maps;

public interface Creator<P, I> {
    P create(I impl);
}
