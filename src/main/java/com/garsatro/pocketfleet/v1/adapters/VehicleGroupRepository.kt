/*
 * Holds the user's selected vehicle groups in a BehaviorSubject and turns them into vehicle
 * filters and header-annotated vehicle lists. Selection changes go through updateVehicleGroup and
 * clear, which emit a new set; every observe method derives its stream from that subject, and
 * observeSelectedVehicleGroupsAsPlainList re-queries the fleet data repository for each new
 * selection. observeVehicleGroups separately lists every group name found among the vehicles,
 * flagging those currently selected.
 */
package com.garsatro.pocketfleet.v1.adapters

import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.util.Resource

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

import java.util.Locale

/**
 * Repository for managing vehicle groups
 */
class VehicleGroupRepository(private val assetsRepository: FleetDataRepository) {

    /**
     * Starts with an empty set, so value and blockingFirst always have something to return; the
     * update methods emit a new set rather than changing the held one.
     */
    private val selectedVehicleGroupsSubject: BehaviorSubject<Set<VehicleGroup>> = BehaviorSubject.createDefault(mutableSetOf<VehicleGroup>())

    private fun currentlySelected(name: String): Boolean {
        // Matches by name, so a group counts as selected whatever its own selected flag says.
        return selectedVehicleGroupsSubject.value!!.any { it.name == name }
    }

    /**
     * converts the set of vehicle groups to a vehicle filter
     */
    internal fun vehicleGroupsToVehicleFilter(vehicleGroups: Set<VehicleGroup>): (vehicle: Vehicle) -> Boolean {
        // An empty selection means no group filtering, so every vehicle passes.
        return if (vehicleGroups.isEmpty()) {
            { true }
        } else {
            { vehicle: Vehicle ->
                val includedGroups = vehicleGroups.map { it.name }
                // A vehicle passes when it shares at least one name with the selection, e.g.
                // selection {A}: a vehicle in [A, C] passes, a vehicle in [C] does not.
                vehicle.vehicleGroupNames.intersect(includedGroups).isNotEmpty()
            }
        }
    }

    /**
     * combines the selected vehicle groups and the observed vehicles into one plain list
     */
    fun observeSelectedVehicleGroupsAsPlainList(vehicleFilter: (Vehicle) -> Boolean = { true }): Observable<Resource<List<Any>>> {
        // switchMap drops the vehicle stream for the previous selection as soon as a new set
        // arrives, so results follow the latest selection; Loading and Failure are rewrapped for
        // the List<Any> type and only Success gets headers.
        return selectedVehicleGroupsSubject.share().switchMap { vehicleGroups ->
            assetsRepository.observeVehicles(vehicleGroupsToVehicleFilter(vehicleGroups).and(vehicleFilter))
                    .map { assets ->
                        when (assets) {
                            is Resource.Loading -> {
                                Resource.Loading
                            }
                            is Resource.Failure -> {
                                Resource.Failure(assets.error)
                            }
                            is Resource.Success -> {
                                Resource.Success(
                                        attachVehicleGroupHeaderToVehicleList(vehicleGroups, assets.value)
                                )
                            }
                        }
                    }
        }
    }

    /**
     * Updates all of the [vehicles] to have headings based on their vehicle group
     * note: Sorts the vehicles by their name alphabetically
     */
    internal fun attachVehicleGroupHeaderToVehicleList(vehicleGroups: Set<VehicleGroup>, vehicles: List<Vehicle>): List<Any> {
        val selectedVehicleGroupNames = (vehicleGroups.map { it.name })

        val groupedVehicles = mutableMapOf<String, List<Vehicle>>()
        for (vehicle in vehicles) {
            // A vehicle in several selected groups is added under each of them, so it can appear
            // more than once in the result.
            for (vehicleGroup in vehicle.vehicleGroupNames.intersect(selectedVehicleGroupNames)) {
                // Each group's list is re-sorted by lower-cased name after every addition.
                groupedVehicles[vehicleGroup] = ((groupedVehicles[vehicleGroup] ?: listOf()) + vehicle).sortedBy { it.name.toLowerCase(Locale.getDefault()) }.toList()
            }
        }
        // Group keys are sorted in plain, case-sensitive String order, unlike the vehicles; groups
        // with no vehicles get no header. Example: selection {A, B}, vehicle x in [B], vehicle y
        // in [A, B] gives [header A, y, header B, x, y] when x sorts before y.
        return groupedVehicles.toSortedMap().flatMap { listOf(VehicleGroup(it.key), *(it.value.toTypedArray())) }
    }

    private fun createVehicleGroupsList(vehicles: List<Vehicle>): List<VehicleGroup> {
        // Collects distinct group names across all vehicles, sorts them case-insensitively and
        // flags each one whose name is in the current selection.
        return vehicles.map { v ->
            v.vehicleGroupNames
        }.flatten().toSet().sortedBy { it.toLowerCase(Locale.getDefault()) }.map { n ->
            VehicleGroup(n, currentlySelected(n))
        }
    }

    fun observeSelectedVehicleGroupFilter() = selectedVehicleGroupsSubject.share().map {
        vehicleGroupsToVehicleFilter(it)
    }

    fun observeSelectedVehicleGroups() = selectedVehicleGroupsSubject.share().map { vehicleGroups ->
        vehicleGroups.toSet()
    }

    fun selectedVehicleGroups(): Set<VehicleGroup> {
        // Returns at once because the subject always holds a value.
        return selectedVehicleGroupsSubject.blockingFirst()
    }

    fun numberOfSelectedGroups(): Observable<Int> {
        return selectedVehicleGroupsSubject.share().map { groups ->
            groups.size
        }
    }

    /**
     * Nothing happens until the Completable is subscribed. Since equality is by name, remove drops
     * a group whatever its flag, and add keeps an existing entry of the same name instead of
     * replacing it.
     */
    fun updateVehicleGroup(vehicleGroup: VehicleGroup): Completable {
        return Completable.fromAction {
            // Works on a copy so the set already emitted to subscribers is left unchanged.
            val current = (selectedVehicleGroupsSubject.value?.toMutableSet() ?: setOf<VehicleGroup>().toMutableSet())

            if (vehicleGroup.selected) {
                current.add(vehicleGroup)
            } else {
                current.remove(vehicleGroup)
            }

            selectedVehicleGroupsSubject.onNext(current)
        }
    }

    /**
     * Resetting to an empty set makes the group filter accept every vehicle.
     */
    fun clear(): Completable {
        return Completable.fromAction {
            selectedVehicleGroupsSubject.onNext(mutableSetOf())
        }
    }

    fun observeVehicleGroups(): Observable<Resource<List<VehicleGroup>>> {
        return assetsRepository.observeVehicles().map { resource ->
            when (resource) {
                is Resource.Loading -> resource
                is Resource.Failure -> resource
                is Resource.Success -> {
                    Resource.Success(createVehicleGroupsList(resource.value))
                }
            }
        }.onErrorReturn {
            // An upstream error becomes a Failure item, after which the stream completes.
            Resource.Failure(it)
        }.doOnNext {
            Timber.d("emitting result=$it")
        }
    }
}
