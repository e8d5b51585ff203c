// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): the kinds of transport.
package com.here.android.mpa.urbanmobility;

public enum TransportType {
    AERIAL, BUS, BUS_RAPID, FLIGHT, ORDERED_SERVICES_OR_TAXI, RAIL_INCLINED, RAIL_MONORAIL, RAIL_TRAM, RAIL_UNDEGROUND_OR_SUBWAY,
    TRAIN_CITY, TRAIN_HIGH_SPEED, TRAIN_INTERCITY, TRAIN_INTERREGIONAL_AND_FAST, TRAIN_REGIONAL_AND_OTHER, WATER_BOAT_OR_FERRYS,
    WALK, UNKNOWN
}
