// Stand-in for the HERE Android SDK 3.x (not served here): traffic event severities.
package com.here.android.mpa.mapping;

public class TrafficEvent {
    public enum Severity { UNDEFINED }
}
