/*
 * Holds an optional geofence name and an optional time within it.
 */
package com.garsatro.pocketfleet.v1.drivinghistory

data class GeoFence(
  val name: String? = null,
  val durationWithin: Long? = null
)
