// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the base of its requests.
package com.here.android.mpa.urbanmobility;

public class AbstractRequest {
}
