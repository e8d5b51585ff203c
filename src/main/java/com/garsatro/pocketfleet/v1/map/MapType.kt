/*
 * Lists the four map styles: flat, terrain, satellite and truck.
 */
package com.garsatro.pocketfleet.v1.map

enum class MapType {
  FLAT, TERRAIN, SATELLITE, TRUCK
}
