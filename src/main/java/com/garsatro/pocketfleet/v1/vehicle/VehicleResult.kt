/*
 * Models a vehicle lookup outcome: either a found vehicle or none.
 */
package com.garsatro.pocketfleet.v1.vehicle

import com.garsatro.pocketfleet.v1.model.Vehicle

sealed class VehicleResult {
    data class Result(val vehicle: Vehicle) : VehicleResult()
    object NoVehicle : VehicleResult()
}
