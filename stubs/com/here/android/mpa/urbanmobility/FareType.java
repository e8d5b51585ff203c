// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): how a fare is priced.
package com.here.android.mpa.urbanmobility;

public enum FareType { HOURLY, DAILY, RANGE, UNRECOGNIZED }
