package com.garsatro.pocketfleet.v1.drivinghistory

import com.garsatro.pocketfleet.v1.map.Coordinate
import com.garsatro.pocketfleet.v1.model2.AssetHistoryWithErrors
import com.garsatro.pocketfleet.v1.model2.HistoricEvent
import com.garsatro.pocketfleet.v1.model2.HistoricPosition

/**
 * Turns the history response into the screen's model; the response's error list is not read here.
 */
class DrivingHistoryMapper {

    /**
     * A missing asset history gives empty events and routes, but from and to are required. The !!
     * operator throws NullPointerException when either bound or the history is null.
     */
    fun map(response: AssetHistoryWithErrors): DrivingHistory {
        val events = mapEvents(response.assetHistory?.events ?: emptyList())
        val route = mapRoute(response.assetHistory?.positions ?: emptyList())
        val from = response.assetHistory?.from!!
        val to = response.assetHistory?.to!!

        return DrivingHistory(events.toMutableList(), route, from, to)
    }

    /**
     * Unknown type strings give null, so DrivingHistoryEvent.type can be null.
     */
    private fun mapType(type: String): EventType? {
        // Matching is exact and case-sensitive. The two card events have different names on each
        // side: DRIVER_CARD_IN maps to DRIVER_CARD_INSERTED.
        return when (type) {
            "FIRST_POSITION" -> EventType.FIRST_POSITION
            "LAST_POSITION" -> EventType.LAST_POSITION
            "DRIVING" -> EventType.DRIVING
            "IDLING" -> EventType.IDLING
            "DRIVER_CARD_IN" -> EventType.DRIVER_CARD_INSERTED
            "DRIVER_CARD_OUT" -> EventType.DRIVER_CARD_REMOVED
            "GEOFENCE_ENTRY" -> EventType.GEOFENCE_ENTRY
            "GEOFENCE_EXIT" -> EventType.GEOFENCE_EXIT
            else -> {
                null
            }
        }
    }

    private fun mapSubTypes(types: List<String>): List<EventSubtype> {
        // Unrecognised subtype strings are dropped, not failed, so the list may be empty.
        return types.mapNotNull {
            when (it) {
                "DRIVING" -> EventSubtype.DRIVING
                "IDLING" -> EventSubtype.IDLING
                else -> null
            }
        }
    }

    /**
     * A missing distance or duration becomes 0.0 or 0, so the previous row shows zeros rather than
     * "-".
     */
    private fun mapEvents(eventDTOs: List<HistoricEvent>): List<DrivingHistoryEvent> = eventDTOs.map {
        // previousStateDuration and mileage pass through and may be null, unlike distance and
        // duration. routeIndex is widened to Long as in mapRoute, so equal indexes compare equal.
        DrivingHistoryEvent(
            address = it.address,
            timeStamp = it.occurredAt,
            driverName = it.driverName,
            previousEventDistance = it.distanceToPrevious ?: 0.0,
            previousEventDuration = it.durationSincePrevious ?: 0,
            previousStateDuration = it.previousStateDuration,
            type = mapType(it.type),
            subtypes = mapSubTypes(it.subtypes ?: emptyList()),
            coordinate = mapCoordinate(it.latitude, it.longitude),
            routePointIndex = it.routeIndex?.toLong(),
            geoFence = mapGeoFence(it.geofenceName, it.geofenceDuration),
            mileage = it.mileage,
        )
    }.toMutableList()

    /**
     * A geofence exists when either the name or the duration is present, so each field may still
     * be null.
     */
    private fun mapGeoFence(name: String?, duration: Long?): GeoFence? {
        // Example: name "Depot" with no duration gives GeoFence("Depot", null).
        if (name == null && duration == null) {
            return null
        }
        return GeoFence(name, duration)
    }

    private fun mapRoute(routeDTOs: List<HistoricPosition>): List<RoutePoint> = routeDTOs.map {
        // Positions keep the backend's order; nothing is sorted or filtered here.
        RoutePoint(it.routeIndex.toLong(), Coordinate(it.latitude, it.longitude))
    }

    /**
     * Both latitude and longitude are needed; otherwise the coordinate is null.
     */
    private fun mapCoordinate(lat: Double?, lng: Double?): Coordinate? {
        // Example: latitude 52.5 with no longitude gives null, not a point at longitude 0.
        return if (lat == null || lng == null) {
            null
        } else {
            Coordinate(lat, lng)
        }
    }
}
