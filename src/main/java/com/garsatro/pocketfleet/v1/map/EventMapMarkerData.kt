/*
 * Data for one event marker on the map: id, position, drawable icon and priority.
 */
package com.garsatro.pocketfleet.v1.map

import androidx.annotation.DrawableRes

data class EventMapMarkerData(val id: String = "", val coordinate: Coordinate, @DrawableRes val iconResId: Int, val type: MarkerPriority = MarkerPriority.NOT_SELECTED_LOW_PRIORITY)
