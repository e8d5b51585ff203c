// Stand-in for the HERE Android SDK 3.x (not served here): turns an implementation into its public class.
// The SDK's pieces call it as convert, create and toNative; all three do the same.
package com.nokia.maps;

public interface ImplConverter<P, I> {
    P convert(I impl);

    default P create(I impl) {
        return convert(impl);
    }

    default P toNative(I impl) {
        return convert(impl);
    }
}
