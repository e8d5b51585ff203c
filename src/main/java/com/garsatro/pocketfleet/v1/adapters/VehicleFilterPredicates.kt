/*
 * Supplies ready-made vehicle predicates as function values, each backed by a private singleton
 * object that implements a function type. The four driver-activity predicates all delegate to one
 * shared matcher with a fixed WorkingState. The others test a text query, vehicle state or driver
 * presence directly.
 */
package com.garsatro.pocketfleet.v1.adapters

import com.garsatro.pocketfleet.v1.drivers.WorkingState
import com.garsatro.pocketfleet.v1.model.Vehicle

object VehicleFilterPredicates {
    /**
     * Matches the query case-insensitively as a substring of the vehicle name, or of the driver
     * name when one exists. An empty query is contained in every string, so it matches every
     * vehicle. For example, the query "van" matches a vehicle named "Van 3" whatever its driver.
     */
    val nameAndDriverNameFilter: (Vehicle, String) -> Boolean = NameAndDriverNameMatcher
    val vehiclePositionPresentFilter: (Vehicle) -> Boolean = VehiclePositionPresentFilter
    val vehicleWithDriverFilter: (Vehicle) -> Boolean = VehicleWithDriverFilter
    val vehicleWithoutDriverFilter: (Vehicle) -> Boolean = VehicleWithoutDriverFilter

    val driverDrivingFilter: (Vehicle) -> Boolean = DriverDrivingFilter
    val driverWorkingFilter: (Vehicle) -> Boolean = DriverWorkingFilter
    val driverRestingFilter: (Vehicle) -> Boolean = DriverRestingFilter
    val driverAvailableFilter: (Vehicle) -> Boolean = DriverAvailableFilter

    /**
     * This is declared after the public activity filters that use it. That works because those
     * filters read it only when invoked, after the object has finished initialising.
     */
    private val driverWorkingStateFilter: (Vehicle, WorkingState) -> Boolean = DriverWorkingStateMatcher

    private object DriverAvailableFilter : (Vehicle) -> Boolean {
        override fun invoke(vehicle: Vehicle): Boolean {
            return driverWorkingStateFilter(vehicle, WorkingState.AVAILABLE)
        }
    }

    private object DriverDrivingFilter : (Vehicle) -> Boolean {
        override fun invoke(vehicle: Vehicle): Boolean {
            return driverWorkingStateFilter(vehicle, WorkingState.DRIVING)
        }
    }

    private object DriverRestingFilter : (Vehicle) -> Boolean {
        override fun invoke(vehicle: Vehicle): Boolean {
            return driverWorkingStateFilter(vehicle, WorkingState.RESTING)
        }
    }

    private object DriverWorkingFilter : (Vehicle) -> Boolean {
        override fun invoke(vehicle: Vehicle): Boolean {
            return driverWorkingStateFilter(vehicle, WorkingState.WORKING)
        }
    }

    private object DriverWorkingStateMatcher : (Vehicle, WorkingState) -> Boolean {
        override fun invoke(vehicle: Vehicle, driverWorkingState: WorkingState): Boolean {
            // Any null link in this chain makes the left side null, which never equals an enum
            // constant. So a vehicle without state, driver or driver state matches none of the
            // activity filters.
            return vehicle.vehicleState?.driver?.driverState?.workingState == driverWorkingState
        }
    }

    private object NameAndDriverNameMatcher : (Vehicle, String) -> Boolean {
        override fun invoke(vehicle: Vehicle, query: String): Boolean {
            val driverName = vehicle.vehicleState?.driver?.name()
            return vehicle.name.contains(query, ignoreCase = true)
                    || (driverName != null
                    && driverName.contains(query, ignoreCase = true))
        }
    }

    private object VehiclePositionPresentFilter : (Vehicle) -> Boolean {
        override fun invoke(vehicle: Vehicle): Boolean {
            return vehicle.vehicleState != null
        }
    }

    private object VehicleWithDriverFilter : (Vehicle) -> Boolean {
        override fun invoke(vehicle: Vehicle): Boolean {
            return vehicle.vehicleState?.driver != null
        }
    }

    private object VehicleWithoutDriverFilter : (Vehicle) -> Boolean {
        override fun invoke(vehicle: Vehicle): Boolean {
            // This is the exact complement of VehicleWithDriverFilter, so a vehicle with no
            // vehicleState at all also counts as having no driver.
            return vehicle.vehicleState?.driver == null
        }
    }
}
