/*
 * Describes a vehicle by its required id and name; category is its one mutable field, and group
 * names default to empty.
 */
package com.garsatro.pocketfleet.v1.model

data class Vehicle(
    val id: String,
    val name: String,
    val vin: String? = null,
    var category: VehicleCategory? = null,
    val vehicleState: VehicleState? = null,
    val vehicleGroupNames: List<String> = emptyList()
)
