/*
 * Builds the vehicle list a screen shows and re-queries it whenever grouping or the combined
 * filter changes. The group count decides, through GroupingSwitchMapper, whether the nested
 * FilteredVehiclesSwitchMapper reads the group repository or the fleet repository, each given the
 * current filter predicate. switchMap at both levels drops the previous inner stream when a newer
 * value arrives, so only the latest grouping state and filter feed the result. filteringActive
 * separately reports whether any group, or with the flag on any filter, is selected.
 */
package com.garsatro.pocketfleet.v1.adapters

import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.features.FeatureFlag
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class FilteredVehicles(private val assetsRepository: FleetDataRepository,
                       private val vehicleGroupRepository: VehicleGroupRepository,
                       private val vehicleFilterRepository: VehicleFilterStore) {

    private fun groupingActive(): Observable<Boolean> {
        return vehicleGroupRepository.numberOfSelectedGroups().map(GroupingActiveMapper)
    }

    fun filteringActive(): Observable<Boolean> {

        // The flag is read when this method is called, so a subscriber keeps the branch chosen
        // then even if the flag later changes.
        return if(FeatureFlag.VEHICLE_FILTER.enabled) {

            // combineLatest emits nothing until both counts have emitted at least once, then
            // re-evaluates on every change of either.
            Observable.combineLatest(
                    vehicleGroupRepository.numberOfSelectedGroups(),
                    vehicleFilterRepository.numberOfSelectedFilters(),
                    FilteringActiveCombiner
            )
        } else vehicleGroupRepository.numberOfSelectedGroups().map(FilteringActiveMapper)
    }

    fun observeFilteredVehiclesAsPlainList(): Observable<Resource<List<Any>>> {
        return groupingActive()
                .switchMap(GroupingSwitchMapper(this))
    }


    /**
     * Emits the grouped or the ungrouped vehicle list for every combined filter.
     */
    private class GroupingSwitchMapper(private val filteredVehicles : FilteredVehicles) : Function<Boolean, ObservableSource<out Resource<List<Any>>>> {
        override fun apply(groupingActive: Boolean): ObservableSource<out Resource<List<Any>>> {
            // Each new grouping value resubscribes to the filter stream and discards the previous
            // filter subscription.
            return filteredVehicles.vehicleFilterRepository.observeCombinedFilter()
                    .switchMap(FilteredVehiclesSwitchMapper(this, groupingActive))
        }

        private class FilteredVehiclesSwitchMapper(
                private val groupingSwitchMapper: GroupingSwitchMapper,
                private val groupingActive: Boolean
        ) : Function<(Vehicle) -> Boolean, ObservableSource<out Resource<List<Any>>>> {
            override fun apply(it: (Vehicle) -> Boolean): ObservableSource<out Resource<List<Any>>> {

                return when(groupingActive) {
                    // Grouped mode applies the predicate to the vehicles of the selected groups,
                    // while ungrouped mode applies it to every vehicle from the fleet repository.
                    true -> groupingSwitchMapper.filteredVehicles.vehicleGroupRepository.observeSelectedVehicleGroupsAsPlainList(it)
                    else -> groupingSwitchMapper.filteredVehicles.assetsRepository.observeVehicles(it)
                }
            }
        }
    }

    private object GroupingActiveMapper : Function<Int, Boolean> {
        override fun apply(it: Int): Boolean {
            // For example, a count of 3 gives true, while 0 or a negative count gives false.
            return it > 0
        }
    }


    private object FilteringActiveCombiner : BiFunction<Int, Int, Boolean> {
        override fun apply(numberOfSelectedGroups: Int, numberOfSelectedFilters: Int): Boolean {
            // For example, 0 groups and 2 filters gives true, while 0 and 0 gives false.
            return numberOfSelectedGroups > 0 || numberOfSelectedFilters > 0
        }

    }

    private object FilteringActiveMapper : Function<Int, Boolean> {
        override fun apply(it: Int): Boolean {
            return it > 0
        }

    }
}
