/*
 * Keeps the user's selected vehicle filters, grouped by filter group, in a BehaviorSubject and
 * exposes them as streams: a count, the selected set, and one combined predicate. In that
 * predicate, filters within a group are ORed and the groups are ANDed. The store also builds the
 * list of all offered filters for display, marking each as selected when a filter with the same
 * resId is currently chosen. Changes run inside Completables, so nothing changes until the
 * returned Completable is subscribed.
 */
package com.garsatro.pocketfleet.v1.adapters

import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class VehicleFilterStore {
    /**
     * The subject starts with an empty map, so it always holds a value; the non-null assertion in
     * currentlySelected and the blockingFirst in selectedVehicleFilters rely on this.
     * updateVehicleFilter changes this same map instance and emits it again.
     */
    private val selectedVehicleFiltersSubject = BehaviorSubject.createDefault(mutableMapOf<VehicleFilterGroup, MutableSet<VehicleFilter>>())

    private fun createVehicleDriverActivityFilter(): List<Any> {
        val vehicleFilterGroup = VehicleFilterGroup(R.string.activity)
        val vehicleFilters = mapOf<Int, (Vehicle) -> Boolean>(
                R.string.driving to VehicleFilterPredicates.driverDrivingFilter,
                R.string.working to VehicleFilterPredicates.driverWorkingFilter,
                R.string.resting to VehicleFilterPredicates.driverRestingFilter,
                R.string.availability to VehicleFilterPredicates.driverAvailableFilter
        ).map { entry ->
            VehicleFilter(entry.key, vehicleFilterGroup, entry.value, currentlySelected(entry.key))
        }
        // Produces a flat list with the activity group first, followed by its four filters. mapOf
        // keeps insertion order, so the filters come out as driving, working, resting,
        // availability.
        return listOf(
                listOf(vehicleFilterGroup),
                vehicleFilters
        ).flatten()
    }

    private fun createVehicleDriverFilter(): List<VehicleFilter> {
        // This group has no title and is never added to the list itself, so its two filters appear
        // without a group entry before them.
        val vehicleFilterGroup = VehicleFilterGroup(null)
        return mapOf<Int, (Vehicle) -> Boolean>(
                R.string.vehicle_with_driver to VehicleFilterPredicates.vehicleWithDriverFilter,
                R.string.vehicle_without_driver to VehicleFilterPredicates.vehicleWithoutDriverFilter
        ).map { entry ->
            VehicleFilter(entry.key, vehicleFilterGroup, entry.value, currentlySelected(entry.key))
        }
    }

    private fun createVehicleFilterList(): List<Any> {
        return listOf(
                createVehicleDriverFilter(),
                createVehicleDriverActivityFilter()
        ).flatten()
    }

    /**
     * Matches by resId alone across all groups, whatever group or predicate the stored filter has.
     */
    private fun currentlySelected(resId: Int): Boolean {
        val vehicleFilterGroups = selectedVehicleFiltersSubject.value!!
        val vehicleFilters = vehicleFilterGroups.values.flatten()
        return vehicleFilters.any { it.resId == resId }
    }

    fun clear(): Completable {
        return Completable
                .fromAction {
                    selectedVehicleFiltersSubject.onNext(mutableMapOf())
                }
    }

    fun numberOfSelectedFilters(): Observable<Int> {
        return selectedVehicleFiltersSubject
                .hide()
                .map(SelectedCountMapper)
    }

    fun observeCombinedFilter(): Observable<(Vehicle) -> Boolean> {
        return selectedVehicleFiltersSubject
                .hide()
                .map(CombinedFilterMapper)
    }

    fun observeSelectedVehicleFilters(): Observable<Set<VehicleFilter>> {
        return selectedVehicleFiltersSubject
                .hide()
                .map(SelectedFiltersMapper)
    }

    fun observeVehicleFiltersWithFilterGroups(): Observable<Resource<List<Any>>> {
        // just evaluates its argument when this method is called. The selected flags therefore
        // reflect the state at call time, and the stream emits once without following later
        // changes.
        return Observable.just<Resource<List<Any>>>(
                Resource.Success(createVehicleFilterList())
        )
    }

    fun selectedVehicleFilters(): Set<VehicleFilter> {
        return selectedVehicleFiltersSubject
                .blockingFirst()
                .values
                .flatten()
                .toSet()
    }

    fun updateVehicleFilter(vehicleFilter: VehicleFilter): Completable {
        return Completable
                .fromAction {
                    // For example, selecting "driving" while the activity group holds {"resting"}
                    // adds it to that set. If the group has no entry yet, a new one-element set is
                    // stored under a copy of the group.
                    val current = selectedVehicleFiltersSubject.value ?: mutableMapOf()
                    if (vehicleFilter.selected) {
                        val filters = current[vehicleFilter.vehicleFilterGroup]
                        if (filters != null) {
                            filters.add(vehicleFilter)
                        } else {
                            current[vehicleFilter.vehicleFilterGroup.copy()] = mutableSetOf(vehicleFilter)
                        }
                    } else {
                        val filters = current[vehicleFilter.vehicleFilterGroup]
                        if (filters != null) {
                            filters.remove(vehicleFilter)
                            // Removing an emptied group matters. An empty set would leave that
                            // group's combined filter as RejectAllFilter, and ANDing that in would
                            // reject every vehicle.
                            if (filters.isEmpty()) current.remove(vehicleFilter.vehicleFilterGroup)
                        }
                    }
                    selectedVehicleFiltersSubject.onNext(current)
                }
    }

    private object CombinedFilterMapper : Function<Map<VehicleFilterGroup, Set<VehicleFilter>>, (Vehicle) -> Boolean> {

        private object AcceptAllFilter : (Vehicle) -> Boolean {
            override fun invoke(vehicle: Vehicle): Boolean {
                return true // Accept all vehicles
            }
        }

        private object RejectAllFilter : (Vehicle) -> Boolean {
            override fun invoke(vehicle: Vehicle): Boolean {
                return false // Reject all vehicles
            }
        }

        /**
         * With no groups the loops below never run and AcceptAllFilter is returned, so an empty
         * selection lets every vehicle through. Each group starts from RejectAllFilter so that
         * only its own filters can accept a vehicle.
         */
        override fun apply(filterGroups: Map<VehicleFilterGroup, Set<VehicleFilter>>): (Vehicle) -> Boolean {
            // Combine filters with the same filter group together with OR
            val orCombinedFilters = filterGroups.entries.map { filterGroup ->
                var combinedFilter: (Vehicle) -> Boolean = RejectAllFilter
                filterGroup.value.forEach { vehicleFilter ->
                    combinedFilter = combinedFilter.or(vehicleFilter.filter)
                }
                combinedFilter
            }
            // Combine different filter groups with AND
            var combinedFilter: (Vehicle) -> Boolean = AcceptAllFilter
            orCombinedFilters.forEach {
                combinedFilter = combinedFilter.and(it)
            }
            return combinedFilter
        }
    }

    private object SelectedCountMapper : Function<Map<VehicleFilterGroup, Set<VehicleFilter>>, Int> {
        override fun apply(it: Map<VehicleFilterGroup, Set<VehicleFilter>>): Int {
            // Counts filters across all groups. For example, driving and resting plus vehicle with
            // driver gives 3.
            return it.values.flatten().size
        }
    }

    private object SelectedFiltersMapper : Function<Map<VehicleFilterGroup, Set<VehicleFilter>>, Set<VehicleFilter>> {
        override fun apply(it: Map<VehicleFilterGroup, Set<VehicleFilter>>): Set<VehicleFilter> {
            return it.values.flatten().toSet()
        }
    }
}
