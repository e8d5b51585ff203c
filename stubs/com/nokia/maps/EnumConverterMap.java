// Stand-in for the HERE Android SDK 3.x (not served here): finds the implementation behind a public object
// (a lambda, or a Map's get).
package com.nokia.maps;

public interface EnumConverterMap<P, I> {
    I get(P wrapper);
}
