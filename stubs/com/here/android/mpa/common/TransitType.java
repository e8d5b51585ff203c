// Stand-in for the HERE Android SDK 3.x (not served by any registry): the map's kinds of transit.
package com.here.android.mpa.common;

public enum TransitType {
    AERIAL, BUS_PUBLIC, BUS_EXPRESS, BUS_INTERCITY, RAIL_LIGHT, RAIL_METRO, RAIL_REGIONAL, TRAIN_REGIONAL, TRAIN_INTERCITY,
    TRAIN_HIGH_SPEED, MONORAIL, INCLINED, WATER, AIRLINE, TRAIN_INTERREGIONAL_AND_FAST, ORDERED_SERVICES_OR_TAXI
}
