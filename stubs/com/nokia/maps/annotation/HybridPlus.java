// Stand-in for the HERE Android SDK 3.x (not served here): a marker for code that the native engine calls or reaches.
package com.nokia.maps.annotation;

public @interface HybridPlus {
}
