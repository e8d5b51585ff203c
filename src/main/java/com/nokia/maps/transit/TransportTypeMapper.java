/*
 * Translates between three transport enumerations: the service's TransportMode, the public
 * TransportType and the public TransitType. toTransportType and toInternalType map name for name.
 * toInternalTypes applies toInternalType to a whole set for queries. fromTransitType maps the
 * differently named TransitType constants onto TransportType, with several collapsing into one
 * value. Unmatched input becomes UNKNOWN in the public direction, while the internal direction can
 * yield null.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.urbanmobility.TransportType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import mobility.service.client.api.core.TransportMode;

@SuppressWarnings("unused")
public class TransportTypeMapper {
    public static TransportType toTransportType(TransportMode internal) {

        // Switching on a null mode throws NullPointerException; every mode without its own case,
        // including the service's UNKNOWN, falls to TransportType.UNKNOWN.
        switch (internal) {
            case AERIAL:
                return TransportType.AERIAL;
            case BUS:
                return TransportType.BUS;
            case BUS_RAPID:
                return TransportType.BUS_RAPID;
            case FLIGHT:
                return TransportType.FLIGHT;
            case ORDERED_SERVICES_OR_TAXI:
                return TransportType.ORDERED_SERVICES_OR_TAXI;
            case RAIL_INCLINED:
                return TransportType.RAIL_INCLINED;
            case RAIL_MONORAIL:
                return TransportType.RAIL_MONORAIL;
            case RAIL_TRAM:
                return TransportType.RAIL_TRAM;
            case RAIL_UNDEGROUND_OR_SUBWAY:
                return TransportType.RAIL_UNDEGROUND_OR_SUBWAY;
            case TRAIN_CITY:
                return TransportType.TRAIN_CITY;
            case TRAIN_HIGH_SPEED:
                return TransportType.TRAIN_HIGH_SPEED;
            case TRAIN_INTERCITY:
                return TransportType.TRAIN_INTERCITY;
            case TRAIN_INTERREGIONAL_AND_FAST:
                return TransportType.TRAIN_INTERREGIONAL_AND_FAST;
            case TRAIN_REGIONAL_AND_OTHER:
                return TransportType.TRAIN_REGIONAL_AND_OTHER;
            case WATER_BOAT_OR_FERRYS:
                return TransportType.WATER_BOAT_OR_FERRYS;
            case WALK:
                return TransportType.WALK;
            default:
                return TransportType.UNKNOWN;
        }
    }

    /**
     * Inverse of toTransportType.
     */
    public static TransportMode toInternalType(TransportType typeType) {

        // UNKNOWN has an explicit case here, so a round trip keeps it: service UNKNOWN becomes
        // public UNKNOWN and comes back as service UNKNOWN. Any public constant not listed reaches
        // default and returns null, not UNKNOWN.
        switch (typeType) {
            case AERIAL:
                return TransportMode.AERIAL;
            case BUS:
                return TransportMode.BUS;
            case BUS_RAPID:
                return TransportMode.BUS_RAPID;
            case FLIGHT:
                return TransportMode.FLIGHT;
            case ORDERED_SERVICES_OR_TAXI:
                return TransportMode.ORDERED_SERVICES_OR_TAXI;
            case RAIL_INCLINED:
                return TransportMode.RAIL_INCLINED;
            case RAIL_MONORAIL:
                return TransportMode.RAIL_MONORAIL;
            case RAIL_TRAM:
                return TransportMode.RAIL_TRAM;
            case RAIL_UNDEGROUND_OR_SUBWAY:
                return TransportMode.RAIL_UNDEGROUND_OR_SUBWAY;
            case TRAIN_CITY:
                return TransportMode.TRAIN_CITY;
            case TRAIN_HIGH_SPEED:
                return TransportMode.TRAIN_HIGH_SPEED;
            case TRAIN_INTERCITY:
                return TransportMode.TRAIN_INTERCITY;
            case TRAIN_INTERREGIONAL_AND_FAST:
                return TransportMode.TRAIN_INTERREGIONAL_AND_FAST;
            case TRAIN_REGIONAL_AND_OTHER:
                return TransportMode.TRAIN_REGIONAL_AND_OTHER;
            case WATER_BOAT_OR_FERRYS:
                return TransportMode.WATER_BOAT_OR_FERRYS;
            case UNKNOWN:
                return TransportMode.UNKNOWN;
            case WALK:
                return TransportMode.WALK;
            default:
                return null;
        }
    }

    public static TransportType fromTransitType(TransitType transitType) {
        // Uses == comparisons rather than a switch, so a null TransitType falls through to UNKNOWN
        // instead of throwing.
        if (TransitType.AERIAL == transitType) {
            return TransportType.AERIAL;
        } else if (TransitType.BUS_PUBLIC == transitType) {
            return TransportType.BUS;
        } else if (TransitType.BUS_EXPRESS == transitType || TransitType.BUS_INTERCITY == transitType) {
            return TransportType.BUS_RAPID;
        } else if (TransitType.RAIL_LIGHT == transitType) {
            return TransportType.RAIL_TRAM;
        } else if (TransitType.RAIL_METRO == transitType) {
            return TransportType.RAIL_UNDEGROUND_OR_SUBWAY;
        } else if (TransitType.RAIL_REGIONAL == transitType) {
            // RAIL_REGIONAL maps to TRAIN_CITY, while TRAIN_REGIONAL maps to
            // TRAIN_REGIONAL_AND_OTHER; keep the two apart when editing.
            return TransportType.TRAIN_CITY;
        } else if (TransitType.TRAIN_REGIONAL == transitType) {
            return TransportType.TRAIN_REGIONAL_AND_OTHER;
        } else if (TransitType.TRAIN_INTERCITY == transitType) {
            return TransportType.TRAIN_INTERCITY;
        } else if (TransitType.TRAIN_HIGH_SPEED == transitType) {
            return TransportType.TRAIN_HIGH_SPEED;
        } else if (TransitType.MONORAIL == transitType) {
            return TransportType.RAIL_MONORAIL;
        } else if (TransitType.INCLINED == transitType) {
            return TransportType.RAIL_INCLINED;
        } else if (TransitType.WATER == transitType) {
            return TransportType.WATER_BOAT_OR_FERRYS;
        } else if (TransitType.AIRLINE == transitType) {
            return TransportType.FLIGHT;
        } else if (TransitType.TRAIN_INTERREGIONAL_AND_FAST == transitType) {
            return TransportType.TRAIN_INTERREGIONAL_AND_FAST;
        } else if (TransitType.ORDERED_SERVICES_OR_TAXI == transitType) {
            return TransportType.ORDERED_SERVICES_OR_TAXI;
        }
        // Any TransitType not matched above ends here, and so does null; no TransitType produces
        // WALK.
        return TransportType.UNKNOWN;
    }

    /**
     * Returns null for a null set, an empty list for an empty set; order follows the EnumSet's
     * declaration order.
     */
    public static Collection<TransportMode> toInternalTypes(EnumSet<TransportType> transportTypes) {
        // Stays null when the input is null, which is how a null set reaches the query as null.
        ArrayList<TransportMode> collection = null;

        if (transportTypes != null) {
            collection = new ArrayList<TransportMode>();

            for (TransportType type : transportTypes) {
                // An entry is added for every type, so a type that toInternalType maps to null
                // leaves a null element in the list.
                collection.add(toInternalType(type));
            }
        }

        return collection;
    }


}
