/*
 * Builds HERE MapMarker objects for vehicles and for small mini-map points. Each marker is
 * anchored at the bottom centre of its icon, so the icon's lower tip sits on the coordinate.
 * Vehicle markers carry the vehicle name as title and its id as description. The selected vehicle
 * is drawn above the others.
 */
package com.garsatro.pocketfleet.v1.map

import android.content.res.Resources
import android.graphics.PointF
import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.common.Image
import com.here.android.mpa.mapping.MapMarker
import com.garsatro.pocketfleet.v1.model.Vehicle

class MapMarkerFactory(val resources: Resources) {

    fun createVehicleMarker(vehicle: Vehicle, selected: Boolean = false): MapMarker {
        return createMapMarker(resources, vehicle.name, vehicle, selected)
    }
    /**
     * Every marker here is built unselected, and the output order follows the input; an empty list
     * gives an empty list.
     */
    fun createVehicleMarkers(vehicles: List<Vehicle>): List<MapMarker> {
        val markers = mutableListOf<MapMarker>()

        vehicles.forEach { vehicle ->
            val marker: MapMarker = createVehicleMarker(vehicle)
            markers.add(marker)
        }
        return markers
    }
    fun createMiniMapMarker(coord: Coordinate, drawableResId: Int, id: String = "", isSelected: Boolean = false) : MapMarker {
        return MapMarker().apply {
            icon = Image().apply {
                bitmap = MapMarkerBitmaps.createMiniMapMarker(resources, drawableResId, isSelected)
            }
            coordinate = coord.asGeoCoordinate()
            title = ""
            // The caller's id travels in the description; it is empty when none is passed.
            description = id
            anchorPoint = PointF(icon.width / 2f, icon.height.toFloat())  // bottom centre
        }
    }

    private fun createMapMarker(resources: Resources, name: String, vehicle: Vehicle, selected: Boolean = false) : MapMarker {
        return MapMarker().apply {
            icon = MapMarkerBitmaps.vehicleMarkerImage(resources, name, vehicle, selected)
            // A vehicle with no state or no coordinate is still returned, placed at latitude 0,
            // longitude 0.
            coordinate = vehicle.vehicleState?.coordinate()?.asGeoCoordinate() ?: GeoCoordinate(0.0, 0.0)
            title = name
            description = vehicle.id
            anchorPoint = PointF(icon.width / 2f, icon.height.toFloat())  // bottom centre
            // With the constants below, a selected marker gets 11001 and the others get 10001, so
            // the selected one stays on top.
            zIndex = if (selected) Z_INDEX_SELECTED_MARKER else Z_INDEX_MARKER
        }
    }

    companion object {
        const val Z_INDEX_MARKER: Int = 10001
        const val Z_INDEX_SELECTED_MARKER: Int = (Z_INDEX_MARKER + 1000)
    }
}
