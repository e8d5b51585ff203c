// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the multi-board request.
package com.here.android.mpa.urbanmobility;

public class MultiBoardRequest {
}
