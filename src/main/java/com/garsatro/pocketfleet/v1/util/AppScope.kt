/*
 * Tracks which of two scopes, map or vehicles, is current. It starts as map, and each setter
 * overwrites the value.
 */
package com.garsatro.pocketfleet.v1.util

class AppScope {

    companion object {
        const val mapScope = "map"
        const val vehiclesScope = "vehicles"
    }

    private var current: String = mapScope

    fun setMapScope() {current = mapScope}
    fun setVehiclesScope() { current = vehiclesScope}

    fun current(): String = current

}
