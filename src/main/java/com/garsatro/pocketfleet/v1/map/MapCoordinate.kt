/*
 * Holds a plain latitude/longitude pair and converts it to and from the HERE SDK GeoCoordinate.
 */
package com.garsatro.pocketfleet.v1.map

import com.here.android.mpa.common.GeoCoordinate

data class MapCoordinate (
  val latitude: Double,
  val longitude: Double
){
  fun asGeoCoordinate(): GeoCoordinate {
    return GeoCoordinate(this.latitude, this.longitude)
  }

  companion object {
    @JvmStatic
    fun from(coordinate: GeoCoordinate): MapCoordinate {
      return MapCoordinate(coordinate.latitude, coordinate.longitude)
    }
  }
}
