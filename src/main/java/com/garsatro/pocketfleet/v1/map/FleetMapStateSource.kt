/*
 * Turns vehicle data, search, group and filter selection, clustering settings and selected vehicle
 * ids into a stream of MapState for the fleet map. execute builds a predicate from search, group
 * and filter state, and re-queries vehicles whenever that predicate changes. It pairs each vehicle
 * result with the clustering flag and samples the latest selection and selected ids. Two atomic
 * fields persist across emissions and decide when the map should zoom to the fleet.
 */
package com.garsatro.pocketfleet.v1.map

import com.here.android.mpa.mapping.MapMarker
import com.garsatro.pocketfleet.v1.adapters.VehicleFilter
import com.garsatro.pocketfleet.v1.adapters.VehicleFilterPredicates
import com.garsatro.pocketfleet.v1.adapters.VehicleFilterStore
import com.garsatro.pocketfleet.v1.adapters.VehicleGroup
import com.garsatro.pocketfleet.v1.adapters.VehicleGroupRepository
import com.garsatro.pocketfleet.v1.adapters.and
import com.garsatro.pocketfleet.v1.adapters.or
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.features.FeatureFlag
import com.garsatro.pocketfleet.v1.map.MapViewModel.MapState
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.vehicle.VehicleResult
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class FleetMapStateSource(
    private val assetsRepository: FleetDataRepository,
    private val vehicleGroupRepository: VehicleGroupRepository,
    private val vehicleFilterRepository: VehicleFilterStore,
    private val mapRepository: MapStateRepository,
    private val markerCreator: MapMarkerFactory
) {

    /**
     * Consumed by the first non-empty fleet, so the map zooms to the fleet once per instance and
     * not on every update.
     */
    private val initialZoomToFleet = AtomicBoolean(true)
    /**
     * Stores the hashCode of the last seen group/filter selection. It starts at -1, so the first
     * selection normally counts as a change.
     */
    private val zoomToGroup = AtomicInteger(-1)

    private fun fleetMarkers(vehicles: List<Vehicle>): List<MapMarker> {
        // copy the vehicles into a synchronized collection before creating the markers
        val currentFleet: MutableCollection<Vehicle> =
            Collections.synchronizedCollection(mutableListOf())
        // Markers are created from a list copied out of this collection.
        currentFleet.addAll(vehicles)
        return markerCreator.createVehicleMarkers(currentFleet.toList())
    }

    private fun getFleetBoundingBox(vehicles: List<Vehicle>): MapBoundingBox? {
        // Vehicles without a state or coordinate are skipped and do not widen the box.
        return MapBoundingBox.getBoundingBoxContainingMapCoordinates(vehicles.mapNotNull { it.vehicleState?.coordinate()?.asMapCoordinate() })
    }

    /**
     * zoomLevel is captured once, so the clustering decision only reflects the zoom passed to this
     * call. A new zoom needs a new execute call.
     */
    fun execute(zoomLevel: Double): Observable<MapViewModel.MapState> {

        // Only sampled through withLatestFrom below, so a selection change alone does not emit a
        // new state.
        val groupFilterStream = Observable.combineLatest(
            vehicleGroupRepository.observeSelectedVehicleGroups(),
            vehicleFilterRepository.observeSelectedVehicleFilters(),
            SelectedPairCombiner
        )


        // switchMap drops the previous vehicle observation whenever search, group or filter state
        // yields a new predicate. Vehicles without a position are always excluded by the extra
        // and-ed filter.
        val assetsStream = Observable.combineLatest(
            mapRepository.observeSearchResult().distinctUntilChanged(),
            vehicleGroupRepository.observeSelectedVehicleGroupFilter(),
            vehicleFilterRepository.observeCombinedFilter(),
            SearchFilterCombiner
        )
            .switchMap { assetsRepository.observeVehicles(it.and(VehicleFilterPredicates.vehiclePositionPresentFilter)) }

        // distinctUntilChanged stops unrelated map setting changes from re-emitting the map state.
        val clusteringEnabledStream =
            mapRepository.observeMapSettings().map { it.clusteringEnabled }.distinctUntilChanged()

        val selectedVehicleIdsStream =
            mapRepository.observeSelectedVehicles()

        // Emissions are driven only by vehicle results and the clustering flag. withLatestFrom
        // drops them until groupFilterStream and selectedVehicleIdsStream have each emitted once.
        return Observable.combineLatest(
            assetsStream,
            clusteringEnabledStream,
            ResultClusteringPairer
        )
            .withLatestFrom(
                groupFilterStream,
                selectedVehicleIdsStream,
                object : Function3<Pair<Resource<List<Vehicle>>, Boolean>, Pair<Set<VehicleGroup>, Set<VehicleFilter>>, List<String>, MapState> {
                    override fun apply(
                        resultAndClustering: Pair<Resource<List<Vehicle>>, Boolean>,
                        selected: Pair<Set<VehicleGroup>, Set<VehicleFilter>>,
                        selectedVehicleIds: List<String>
                    ): MapState {
                        return when (val vehicleResource = resultAndClustering.first) {
                            is Resource.Success -> {

                                val fleet = vehicleResource.value

                                // True only when the VEHICLE_GROUPS flag is on, the selection hash
                                // differs from the stored one, and the fleet is non-empty.
                                // getAndSet runs only when the flag is on, and it stores the new
                                // hash even for an empty fleet. Example: selecting group A after
                                // none zooms. A later vehicle update with A still selected has an
                                // equal hash and does not zoom.
                                val zoomToFleet =
                                    !(!FeatureFlag.VEHICLE_GROUPS.enabled
                                            || zoomToGroup.getAndSet(selected.hashCode()) == selected.hashCode()
                                            || fleet.isEmpty())
                                // An empty fleet leaves initialZoomToFleet untouched, so the
                                // one-time zoom waits for real data.
                                val shouldZoomToFleet = if (fleet.isEmpty()) false else
                                    initialZoomToFleet.getAndSet(false)


                                val markers = fleetMarkers(fleet)
                                // Set when at least one group or one filter is selected.
                                val showViewTypes =
                                    selected.first.isNotEmpty() || selected.second.isNotEmpty()

                                // Both the clustering setting and a zoom level below
                                // MapConfig.ZOOM_LEVEL_CLUSTERING_ENABLED are required.
                                val showClusters = resultAndClustering.second && zoomLevel < MapConfig.ZOOM_LEVEL_CLUSTERING_ENABLED

                                // True when the first selected id matches no marker description,
                                // meaning the selected vehicle is not among the drawn markers.
                                // False when nothing is selected.
                                val showBasicAction =
                                    selectedVehicleIds.firstOrNull()
                                        ?.let { selectedId -> markers.find { it.description == selectedId } == null }
                                        ?: false

                                MapState.MarkerState(
                                    markers,
                                    getFleetBoundingBox(fleet),
                                    shouldZoomToFleet || zoomToFleet,
                                    showViewTypes,
                                    showBasicAction,
                                    showClusters
                                )
                            }

                            // Loading and failure results pass straight through without touching
                            // either zoom field.
                            Resource.Loading -> MapState.LoadingState
                            is Resource.Failure -> MapState.ErrorMapState(vehicleResource.error)
                        }

                    }

                })
            .subscribeOn(Schedulers.io())
    }

    /**
     * Pairs the latest vehicle result with the clustering flag for combineLatest.
     */
    private object ResultClusteringPairer :
        BiFunction<Resource<List<Vehicle>>, Boolean, Pair<Resource<List<Vehicle>>, Boolean>> {
        override fun apply(
            result: Resource<List<Vehicle>>,
            clusteringEnabled: Boolean
        ): Pair<Resource<List<Vehicle>>, Boolean> {
            return Pair(result, clusteringEnabled)
        }

    }

    /**
     * Pairs the selected groups and filters so withLatestFrom can pass them as one value, and
     * their hashCode can track selection changes.
     */
    private object SelectedPairCombiner : BiFunction<Set<VehicleGroup>, Set<VehicleFilter>, Pair<Set<VehicleGroup>, Set<VehicleFilter>>> {
        override fun apply(
            vehicleGroups: Set<VehicleGroup>,
            vehicleFilters: Set<VehicleFilter>
        ): Pair<Set<VehicleGroup>, Set<VehicleFilter>> {
            return Pair(vehicleGroups, vehicleFilters)
        }

    }

    private object SearchFilterCombiner :
        Function3<VehicleResult, (Vehicle) -> Boolean, (Vehicle) -> Boolean, (Vehicle) -> Boolean> {

        override fun apply(
            searchState: VehicleResult,
            vehicleGroupFilter: (Vehicle) -> Boolean,
            combinedFilter: (Vehicle) -> Boolean
        ): (Vehicle) -> Boolean {
            // A vehicle passes if it is the current search hit, or if it passes both the group
            // filter and the combined filter.
            return SearchMatchFilter(searchState).or(
                vehicleGroupFilter.and(
                    combinedFilter
                )
            )
        }

        private class SearchMatchFilter(private val searchState: VehicleResult) : (Vehicle) -> Boolean {
            override fun invoke(vehicle: Vehicle): Boolean {
                // Any search state other than Result matches no vehicle.
                return searchState is VehicleResult.Result && searchState.vehicle.id == vehicle.id
            }
        }
    }
}
