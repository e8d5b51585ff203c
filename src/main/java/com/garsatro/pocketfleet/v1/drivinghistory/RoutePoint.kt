/*
 * Pairs a map coordinate with the index of its GPS point.
 */
package com.garsatro.pocketfleet.v1.drivinghistory

import com.garsatro.pocketfleet.v1.map.Coordinate

data class RoutePoint(
  val gpsPointIndex: Long,
  val coordinate: Coordinate
)
