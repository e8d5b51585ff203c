/*
 * Builds the smallest latitude/longitude box around a list of map coordinates and converts it to a
 * HERE SDK GeoBoundingBox. The factory returns null when the points cannot span a box with nonzero
 * height and width.
 */
package com.garsatro.pocketfleet.v1.map

import com.here.android.mpa.common.GeoBoundingBox
import com.here.android.mpa.common.GeoCoordinate

data class MapBoundingBox (
  val topLeft: MapCoordinate,
  val bottomRight: MapCoordinate
){
  fun asGeoBoundingBox(): GeoBoundingBox {
    return GeoBoundingBox(
      GeoCoordinate(this.topLeft.latitude, this.topLeft.longitude),
      GeoCoordinate(this.bottomRight.latitude, this.bottomRight.longitude)
    )
  }

  companion object {
    @JvmStatic
    fun getBoundingBoxContainingMapCoordinates(mapCoordinates: List<MapCoordinate>): MapBoundingBox?{
      return when {
        // Fewer than two points can never give two distinct values on each axis.
        mapCoordinates.isEmpty() || mapCoordinates.size == 1 -> {
          null
        }
        else -> {
          // a box needs at least two different values on each axis
          val latitudes = mapCoordinates.map { it.latitude }.distinct()
          val longitudes = mapCoordinates.map { it.longitude }.distinct()
          if (latitudes.isEmpty() || latitudes.size == 1 || longitudes.isEmpty() || longitudes.size == 1) {
            null
          } else {
            // Top-left takes the largest latitude and the smallest longitude, so points (48.1,
            // 11.5) and (48.2, 11.6) give topLeft (48.2, 11.5) and bottomRight (48.1, 11.6).
            MapBoundingBox(
              topLeft = MapCoordinate(latitudes.max()!!, longitudes.min()!!),
              bottomRight = MapCoordinate(latitudes.min()!!, longitudes.max()!!)
            )
          }
        }
      }
    }
  }
}
