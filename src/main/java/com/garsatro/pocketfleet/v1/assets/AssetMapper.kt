/*
 * Joins fleet, driver, vehicle-state and driver-state data into vehicles and drivers that refer to
 * each other. `map` runs each injected mapper on its raw input and passes the results to
 * `aggregate`. `aggregate` indexes them by id, then links each vehicle's state to its assigned
 * driver, and each driver to its first assigned vehicle.
 */
package com.garsatro.pocketfleet.v1.assets

import com.garsatro.pocketfleet.v1.adapters.FleetMapper
import com.garsatro.pocketfleet.v1.adapters.PositionMapper
import com.garsatro.pocketfleet.v1.drivers.DriverMapper
import com.garsatro.pocketfleet.v1.drivers.DriverState
import com.garsatro.pocketfleet.v1.drivers.DriverStateMapper
import com.garsatro.pocketfleet.v1.model.Driver
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.model.VehicleState
import com.garsatro.pocketfleet.v1.model2.AssetState
import com.garsatro.pocketfleet.v1.model2.Fleet
import com.garsatro.pocketfleet.v1.model2.MobileDriverState
import timber.log.Timber

class AssetMapper(
  private val vehicleMapper: FleetMapper,
  private val driverMapper: DriverMapper,
  private val driverStateMapper: DriverStateMapper,
  private val vehicleStateMapper: PositionMapper
) {

  /**
   * Each mapper handles only its own input, and the driver list comes from the fleet's driver
   * items.
   */
  fun map(fleet: Fleet, driverStateDTOs: List<MobileDriverState>, assetStates: List<AssetState>): Pair<List<Vehicle>, List<Driver>> {
    return aggregate(
      vehicleMapper.map(fleet),
      driverMapper.mapDrivers(fleet.drivers.items),
      vehicleStateMapper.map(assetStates),
      driverStateMapper.map(driverStateDTOs)
    )
  }

  private fun aggregate(
    vehicles: List<Vehicle>,
    allDrivers: List<Driver>,
    vehicleStates: List<VehicleState>,
    driverStates: List<DriverState>
  ): Pair<List<Vehicle>, List<Driver>> {

    // associateBy keeps the last entry per key, so duplicate vehicle ids, driver ids or state
    // vehicleIds collapse to one entry, with the later one winning.
    val vehicleByVehicleId = vehicles.associateBy { v -> v.id }
    val driverById = allDrivers.associateBy { it.id }
    val vehicleStateByVehicleId = vehicleStates.associateBy { it.vehicleId }


    for (d in allDrivers) {
      Timber.e("driver availabe ${d}")
    }

    // every vehicle is kept; its state (if any) gets the assigned driver attached
    val vehiclesFinal = mutableListOf<Vehicle>()
    vehicleByVehicleId.values.forEach { vehicleFinal ->
      val vehicleState: VehicleState? = vehicleStateByVehicleId[vehicleFinal.id]
      // A vehicle with no state, or a state whose driverId matches no known driver, ends up with
      // a null driver.
      val driver: Driver? = driverById[vehicleState?.driverId]
      // The attached state is the first one naming both this driver and this vehicle; a driver
      // with states for vehicles A and B gets the A state when placed on A.
      val driverFinal: Driver? = driver?.copy(
        driverState = driverStates.firstOrNull { it.driverId == driver.id && it.vehicleId == vehicleFinal.id }
      )
      val vehicleStateCopy = vehicleState?.copy(
        driver = driverFinal
      )


      Timber.e("aggregating vehicle ${vehicleFinal.id} with driver ${vehicleStateCopy?.driverId} to $vehicleStateCopy")
      vehiclesFinal.add(vehicleFinal.copy(
        vehicleState = vehicleStateCopy
      ))
    }

    val finalDrivers = driverById.values.map {
      // A driver named in several vehicle states links only to the first such vehicle in list
      // order; with no vehicle, v is null and only a driver state with a null vehicleId matches.
      val v = vehiclesFinal.firstOrNull { v -> v.vehicleState?.driverId == it.id }
      return@map it.copy(
        vehicle = v,
        driverState = driverStates.firstOrNull {dState -> dState.driverId == it.id && dState.vehicleId == v?.id }
      )
    }

    return Pair(vehiclesFinal, finalDrivers)
  }
}
