/*
 * Kinds of driving history events; the type decides which info lines a row shows.
 */
package com.garsatro.pocketfleet.v1.drivinghistory

enum class EventType {
    FIRST_POSITION, LAST_POSITION, DRIVING, IDLING, DRIVER_CARD_INSERTED, DRIVER_CARD_REMOVED, GEOFENCE_ENTRY, GEOFENCE_EXIT
}
