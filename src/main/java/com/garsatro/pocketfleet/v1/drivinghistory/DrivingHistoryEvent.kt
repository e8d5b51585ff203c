/*
 * Describes one driving-history event and maps its optional EventType to drawable and string
 * resource ids. It also answers whether an address or driver applies to the event and whether it
 * is a start or end point. The resource lookups use exhaustive when expressions, so every
 * EventType constant has a branch and a null type gives -1. typeMapMarkerIcon picks the active or
 * inactive variant. The distance and duration fields are vars, and all constructor fields feed the
 * generated hashCode.
 */
package com.garsatro.pocketfleet.v1.drivinghistory

import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.map.Coordinate
import java.util.Date

data class DrivingHistoryEvent(
    val address: String? = null,
    val coordinate: Coordinate? = null,
    val driverName: String? = null,
    val routePointIndex: Long? = null,
    val mileage: Double? = null,
    var previousEventDistance: Double = 0.0,
    var previousEventDuration: Long = 0,
    val previousStateDuration: Long? = null,
    val geoFence: GeoFence? = null,
    val timeStamp: Date,
    val type: EventType? = null,
    val subtypes: List<EventSubtype> = listOf()
) {
    /**
     * The id is derived from the data-class hashCode, so two events with equal fields share an id.
     * Changing previousEventDistance or previousEventDuration also changes the id.
     */
    val id get() = hashCode().toString()

    // Mapping type to icon
    private fun typeMapMarkerActiveIcon(): Int {
        // A null type yields -1, which is not a resource id. IDLING reuses the driving icon, and
        // both geofence and both driver-card types share an icon each.
        return when (type) {
            null -> { -1 }
            EventType.FIRST_POSITION -> {R.drawable.ic_icon_start_active }
            EventType.LAST_POSITION -> {R.drawable.ic_icon_end_active }
            EventType.DRIVING -> {R.drawable.ic_icon_driving_active }
            EventType.IDLING -> {R.drawable.ic_icon_driving_active }
            EventType.DRIVER_CARD_INSERTED -> {R.drawable.ic_icon_drivercard_active }
            EventType.GEOFENCE_ENTRY -> {R.drawable.ic_icon_geo_fence_active }
            EventType.GEOFENCE_EXIT -> {R.drawable.ic_icon_geo_fence_active }
            EventType.DRIVER_CARD_REMOVED -> {R.drawable.ic_icon_drivercard_active }
        }
    }

    // Mapping type to icon
    private fun typeMapMarkerInactiveIcon(): Int {
        return when (type) {
            null -> { -1 }
            EventType.FIRST_POSITION -> {R.drawable.ic_icon_start_inactive }
            EventType.LAST_POSITION -> {R.drawable.ic_icon_end_inactive }
            EventType.DRIVING -> {R.drawable.ic_icon_driving_inactive }
            EventType.IDLING -> {R.drawable.ic_icon_driving_inactive }
            EventType.DRIVER_CARD_INSERTED -> {R.drawable.ic_icon_drivercard_inactive }
            EventType.GEOFENCE_ENTRY -> {R.drawable.ic_icon_geo_fence_inactive }
            EventType.GEOFENCE_EXIT -> {R.drawable.ic_icon_geo_fence_inactive }
            EventType.DRIVER_CARD_REMOVED -> {R.drawable.ic_icon_drivercard_inactive }
        }
    }

    /**
     * Only these six types report an address. Both driver-card types and a null type return false,
     * because contains(null) finds no match.
     */
    fun typeHasAddress(): Boolean {
        return listOf(
            EventType.FIRST_POSITION,
            EventType.LAST_POSITION,
            EventType.DRIVING,
            EventType.IDLING,
            EventType.GEOFENCE_ENTRY,
            EventType.GEOFENCE_EXIT).contains(type)
    }

    /**
     * DRIVER_CARD_INSERTED reports a driver but DRIVER_CARD_REMOVED does not, and a null type
     * returns false.
     */
    fun typeHasDriver(): Boolean {
        return listOf(
            EventType.FIRST_POSITION,
            EventType.LAST_POSITION,
            EventType.DRIVER_CARD_INSERTED).contains(type)
    }

    // Mapping type to icon
    fun typeIcon(): Int {
        // Every when here matches on the same enum constants, so adding an EventType constant
        // needs a new branch in each mapping function to compile.
        return when (type) {
            null -> { -1 }
            EventType.FIRST_POSITION -> {R.drawable.ic_start }
            EventType.LAST_POSITION -> {R.drawable.ic_end }
            EventType.DRIVING -> {R.drawable.ic_driving }
            EventType.IDLING -> {R.drawable.ic_driving }
            EventType.DRIVER_CARD_INSERTED -> {R.drawable.ic_drivercard }
            EventType.GEOFENCE_ENTRY -> {R.drawable.ic_geofence }
            EventType.GEOFENCE_EXIT -> {R.drawable.ic_geofence }
            EventType.DRIVER_CARD_REMOVED -> {R.drawable.ic_drivercard }
        }
    }

    /**
     * Selected events get the active icon and all others get the inactive one. Both icon functions
     * return -1 for a null type.
     */
    fun typeMapMarkerIcon(isSelected: Boolean = false): Int {
        return if (isSelected) typeMapMarkerActiveIcon() else typeMapMarkerInactiveIcon()
    }

    // Mapping type to title
    fun typeTitle(): Int {
        // Unlike the icon functions, each of the eight types has its own string resource.
        return when (type) {
            null -> { -1 }
            EventType.FIRST_POSITION -> { R.string.driving_history_event_type_first_position }
            EventType.LAST_POSITION -> { R.string.driving_history_event_type_last_position }
            EventType.DRIVING -> { R.string.driving_history_event_type_driving }
            EventType.IDLING -> { R.string.driving_history_event_type_idling }
            EventType.DRIVER_CARD_INSERTED -> { R.string.driving_history_event_type_driver_card_inserted }
            EventType.GEOFENCE_ENTRY -> { R.string.driving_history_event_type_geo_fence_entry }
            EventType.GEOFENCE_EXIT -> { R.string.driving_history_event_type_geo_fence_exit }
            EventType.DRIVER_CARD_REMOVED -> { R.string.driving_history_event_type_driver_card_removed }
        }
    }

    /**
     * Only FIRST_POSITION and LAST_POSITION count as start or end.
     */
    fun isStartOrEnd(): Boolean {
        return type == EventType.FIRST_POSITION || type == EventType.LAST_POSITION
    }
}
