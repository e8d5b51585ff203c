package com.garsatro.pocketfleet.v1.drivinghistory

import com.garsatro.pocketfleet.v1.map.EventMapMarkerData
import com.garsatro.pocketfleet.v1.map.MarkerPriority
import com.garsatro.pocketfleet.v1.model.Vehicle
import java.util.Date

data class DrivingHistory(
    val eventHistory: MutableList<DrivingHistoryEvent>,
    val route: List<RoutePoint>,
    val fromTimestamp: Date,
    val toTimestamp: Date,
    val vehicle: Vehicle? = null) {

    /**
     * Only events with a coordinate become markers, so the `!!` below cannot fail. The default
     * empty id selects nothing, because `id` is a number's text and never empty.
     */
    fun getEventMapMarkerList(selectedEventId: String = ""): List<EventMapMarkerData> {

            return eventHistory.filter { it.coordinate != null }.map{
                val isSelected = it.id == selectedEventId
                val isStartOrEnd = it.isStartOrEnd()

                EventMapMarkerData(
                id = it.id,
                coordinate = it.coordinate!!,
                iconResId = it.typeMapMarkerIcon(isSelected),
                type = if (isSelected) MarkerPriority.SELECTED else if (isStartOrEnd) MarkerPriority.NOT_SELECTED_HIGH_PRIORITY else MarkerPriority.NOT_SELECTED_LOW_PRIORITY
            )
        }
    }

    /**
     * Mutates in place and is not idempotent. A second call would reverse the list back and add
     * durations again.
     */
    fun sanitizeEventHistory() {
        var accumulatedDuration = 0L
        var accumulatedDistance = 0.0
        // The list still holds the null-type items here, so the preceding item is the last typed one.
        var precedingItem: DrivingHistoryEvent? = null

        for (eventHistoryItem in eventHistory) {

            if (eventHistoryItem.type != null) {
                // items of a non filtered out type take over the durations of their filtered out predecessors
                eventHistoryItem.previousEventDuration += accumulatedDuration
                eventHistoryItem.previousEventDistance += accumulatedDistance

                // items without distance and route point get it from the mileage of the preceding item
                if (eventHistoryItem.previousEventDistance == 0.0 && eventHistoryItem.routePointIndex == null && precedingItem != null) {
                    eventHistoryItem.previousEventDistance =
                        (eventHistoryItem.mileage ?: 0.0) - (precedingItem.mileage
                            ?: 0.0)

                    // also the same goes for time durations
                    eventHistoryItem.previousEventDuration =
                        eventHistoryItem.timeStamp.time - precedingItem.timeStamp.time
                }

                // Reset once a typed item has absorbed the totals. Totals from null-type items at
                // the end of the list are dropped.
                accumulatedDuration = 0L
                accumulatedDistance = 0.0
                precedingItem = eventHistoryItem
            } else {
                // items of type "null" keep their durations and pass them on to consecutive items
                accumulatedDuration += eventHistoryItem.previousEventDuration
                accumulatedDistance += eventHistoryItem.previousEventDistance
            }
        }

        eventHistory.removeAll { it.type == null}

        // The list leaves this method in reverse order.
        eventHistory.reverse()
    }

    /**
     * Prints only the first and last items and counts, to keep logs short.
     */
    override fun toString(): String {
        return "DrivingHistory(eventHistory=[${eventHistory.firstOrNull()}] (#${eventHistory.size}) [${eventHistory.lastOrNull()}" +
                "(route=[${route.firstOrNull()}] (#${route.size}) [${route.lastOrNull()}" +
                "fromTimestamp=$fromTimestamp toTimestamp=${toTimestamp}vehicle=$vehicle"
    }
}
