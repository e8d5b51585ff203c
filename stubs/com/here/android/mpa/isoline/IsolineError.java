// Stand-in for the HERE Android SDK 3.x (not served here): the outcome of an isoline calculation.
package com.here.android.mpa.isoline;

public enum IsolineError {
    NONE,
    INVALID_PARAMETERS
}
