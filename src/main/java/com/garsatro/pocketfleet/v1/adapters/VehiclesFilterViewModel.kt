/*
 * Drives a vehicle filter dialog by reading vehicle groups, filters and a saved tab position from
 * stores and posting each result as a ViewState on a single LiveData that the view reads through
 * states(). The view reports user actions through handle(), which sends each ViewModelEvent to a
 * private handler that writes a selection or the tab position back to a store. When the vehicle
 * filter flag is on, any change in the total number of selected groups and filters starts a
 * one-shot vehicle query using both predicates, and the size of the result is posted as
 * NumberOfResultsState. Every Rx subscription is passed to add() from BaseViewModel.
 */
package com.garsatro.pocketfleet.v1.adapters

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.features.FeatureFlag
import com.garsatro.pocketfleet.v1.feedback.FeedbackEmailIntent
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import timber.log.Timber

class VehiclesFilterViewModel(private val feedbackEmailIntent: FeedbackEmailIntent, private val assetsRepository: FleetDataRepository, private val vehicleGroupRepository: VehicleGroupRepository, private val vehicleFilterRepository: VehicleFilterStore, private val vehiclesFilterTabRepository: TabPositionStore, private val userTracking: AnalyticsTracker) : BaseViewModel() {
    /**
     * The only channel to the view; setValue must run on the main thread, which is why every
     * stream that writes here observes on AndroidSchedulers.mainThread().
     */
    private val states: MutableLiveData<ViewState> = MutableLiveData<ViewState>()
    /**
     * Subscriptions start at construction. Groups are checked against their own flag inside
     * observeVehicleGroups, while the filter list and the result count are both gated on
     * VEHICLE_FILTER.
     */
    init {
        observeVehicleGroups()
        if (FeatureFlag.VEHICLE_FILTER.enabled) {
            observeVehicleFilters()
            observeVehicleFilterResults()
        }
    }
    private fun handleFilterFeedbackClicked(activity: Activity) {
        userTracking.trackEvent(AnalyticsTracker.AnalyticsEvent.BUTTON_CLICK_VEHICLE_FILTER_FEEDBACK)
        // Opening the email runs in viewModelScope, so it is cancelled if the ViewModel is cleared
        // first.
        viewModelScope.launch { feedbackEmailIntent.open(activity) }
    }
    private fun handleLifeCycleOnDismiss(tabPosition: Int) {
        vehiclesFilterTabRepository.setSelectedTabPosition(tabPosition).observeOn(AndroidSchedulers.mainThread()).subscribe().also { add(disposable = it) }
    }
    private fun handleLifeCycleSetupDialog() {
        // Each LifeCycleSetupDialog event adds a new subscription that posts the stored tab as
        // VehicleTabPositionState.
        vehiclesFilterTabRepository.selectedTabPosition().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Int> { tabPosition ->
            states.setValue(ViewState.VehicleTabPositionState(tabPosition))
        }).also { add(disposable = it) }
    }
    private fun handleVehicleFilterSelected(vehicleFilter: VehicleFilter) {
        // The write runs on the io scheduler; numberOfSelectedFilters in
        // observeVehicleFilterResults comes from this same store.
        vehicleFilterRepository.updateVehicleFilter(vehicleFilter).subscribeOn(Schedulers.io()).subscribe().also { add(disposable = it) }
    }
    private fun handleVehicleGroupSelected(vehicleGroup: VehicleGroup) {
        // Same pattern as the filter write, against the group store that feeds
        // numberOfSelectedGroups.
        vehicleGroupRepository.updateVehicleGroup(vehicleGroup).subscribeOn(Schedulers.io()).subscribe().also { add(disposable = it) }
    }
    private fun observeVehicleFilterResults() {
        // The two counts are summed and skip(1) drops the first sum. For example, with 2 groups
        // and 1 filter selected, the initial 3 is skipped; selecting another filter emits 4 and
        // triggers a load. switchMap drops a load still running when a newer sum arrives, and only
        // Success results get through.
        Observable.combineLatest(vehicleGroupRepository.numberOfSelectedGroups(), vehicleFilterRepository.numberOfSelectedFilters(), SelectedCountCombiner).skip(1L).switchMap(VehicleListLoader(viewModel = this)).filter(SuccessResultFilter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Resource<List<Vehicle>>> { resource ->
            if (resource is Resource.Success<*>) {
                // The posted number is the size of the matching vehicle list, not the selection
                // count.
                states.setValue(ViewState.NumberOfResultsState((resource.value as List<*>).size))
            }
        }, ResultCountErrorThrower).also { add(disposable = it) }
    }
    private fun observeVehicleFilters() {
        // FilterResultFilter keeps only Success and Failure, so the view gets either the list or
        // an error state.
        vehicleFilterRepository.observeVehicleFiltersWithFilterGroups().filter(FilterResultFilter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Resource<List<Any>>> { resource ->
            if (resource is Resource.Failure) {
                states.setValue(ViewState.FiltersErrorState(resource.error))
            } else if (resource is Resource.Success<*>) {
                // The cast is unchecked because the Success payload type is erased at runtime.
                @Suppress("UNCHECKED_CAST")
                states.setValue(ViewState.VehicleFiltersState(resource.value as List<Any>))
            }
        }, FiltersErrorThrower).also { add(disposable = it) }
    }
    private fun observeVehicleGroups() {
        if (FeatureFlag.VEHICLE_GROUPS.enabled) {
            vehicleGroupRepository.observeVehicleGroups().filter(GroupsResultFilter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Resource<List<VehicleGroup>>> { resource ->
                if (resource is Resource.Failure) {
                    states.setValue(ViewState.GroupsErrorState(resource.error))
                } else if (resource is Resource.Success<*>) {
                    @Suppress("UNCHECKED_CAST")
                    states.setValue(ViewState.VehicleGroupsState(resource.value as List<VehicleGroup>))
                }
            }, GroupsErrorThrower).also { add(disposable = it) }
        }
    }
    /**
     * The event is logged only after its handler returns.
     */
    fun handle(event: ViewModelEvent) {
        when (event) {
            is ViewModelEvent.LifeCycleSetupDialog -> handleLifeCycleSetupDialog()
            is ViewModelEvent.LifeCycleOnDismiss -> handleLifeCycleOnDismiss(tabPosition = event.tabPosition)
            is ViewModelEvent.FilterFeedbackClicked -> handleFilterFeedbackClicked(activity = event.activity)
            is ViewModelEvent.VehicleGroupSelected -> handleVehicleGroupSelected(vehicleGroup = event.vehicleGroup)
            is ViewModelEvent.VehicleFilterSelected -> handleVehicleFilterSelected(vehicleFilter = event.vehicleFilter)
        }
        Timber.v("handle event=$event")
    }
    fun states(): MutableLiveData<ViewState> {
        return states
    }
    /**
     * Events the view sends into handle(); each maps to exactly one private handler.
     */
    sealed class ViewModelEvent {
        data class FilterFeedbackClicked(val activity: Activity) : ViewModelEvent()
        data class LifeCycleOnDismiss(val tabPosition: Int) : ViewModelEvent()
        object LifeCycleSetupDialog : ViewModelEvent()
        data class VehicleFilterSelected(val vehicleFilter: VehicleFilter) : ViewModelEvent()
        data class VehicleGroupSelected(val vehicleGroup: VehicleGroup) : ViewModelEvent()
    }
    /**
     * States posted to the view; each error state carries the Throwable from a Failure resource.
     */
    sealed class ViewState {
        data class FiltersErrorState(val error: Throwable) : ViewState()
        data class VehicleFiltersState(val filters: List<Any>) : ViewState()
        data class GroupsErrorState(val error: Throwable) : ViewState()
        data class VehicleGroupsState(val groups: List<VehicleGroup>) : ViewState()
        data class NumberOfResultsState(val numberOfResults: Int) : ViewState()
        data class VehicleTabPositionState(val tabPosition: Int) : ViewState()
    }
    /**
     * Reaches through the loader to the view model's assetsRepository and queries vehicles with
     * the merged predicate.
     */
    private class FilteredVehiclesMapper(private val loader: VehicleListLoader) : Function<(Vehicle) -> Boolean, ObservableSource<Resource<List<Vehicle>>>> {
        override fun apply(it: (Vehicle) -> Boolean): ObservableSource<Resource<List<Vehicle>>> {
            return loader.viewModel.assetsRepository.observeVehicles(it)
        }
    }
    /**
     * The incoming count is ignored; it only acts as a trigger. take(1) means each trigger yields
     * at most one resource, after which the inner stream completes.
     */
    private class VehicleListLoader(val viewModel: VehiclesFilterViewModel) : Function<Int, ObservableSource<Resource<List<Vehicle>>>> {
        override fun apply(it: Int): ObservableSource<Resource<List<Vehicle>>> {
            return Observable.combineLatest(viewModel.vehicleGroupRepository.observeSelectedVehicleGroupFilter(), viewModel.vehicleFilterRepository.observeCombinedFilter(), FilterCombiner).switchMap(FilteredVehiclesMapper(this)).take(1L)
        }
        /**
         * Joins the current group predicate and the combined filter predicate into the one
         * predicate passed to the vehicle query.
         */
        private object FilterCombiner : BiFunction<(Vehicle) -> Boolean, (Vehicle) -> Boolean, (Vehicle) -> Boolean> {
            override fun apply(vehicleGroupFilter: (Vehicle) -> Boolean, combinedFilter: (Vehicle) -> Boolean): (Vehicle) -> Boolean {
                return vehicleGroupFilter.and(combinedFilter)
            }
        }
    }
    /**
     * Error handler for the result-count stream; an error reaching it becomes an
     * IllegalStateException instead of a ViewState.
     */
    private object ResultCountErrorThrower : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            throw IllegalStateException("MUST not happen. Fix it!")
        }
    }
    /**
     * Error handler for the filter stream; Failure resources are handled in onNext, so only stream
     * errors arrive here.
     */
    private object FiltersErrorThrower : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            throw IllegalStateException("MUST not happen. Fix it!")
        }
    }
    /**
     * Error handler for the group stream, matching the other two throwers.
     */
    private object GroupsErrorThrower : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            throw IllegalStateException("MUST not happen. Fix it!")
        }
    }
    /**
     * Keeps Success and Failure resources of the filter list and drops any other Resource kind.
     */
    private object FilterResultFilter : Predicate<Resource<List<Any>>> {
        override fun test(it: Resource<List<Any>>): Boolean {
            return it is Resource.Success<*> || it is Resource.Failure
        }
    }
    /**
     * Same test as FilterResultFilter, applied to the group list.
     */
    private object GroupsResultFilter : Predicate<Resource<List<VehicleGroup>>> {
        override fun test(it: Resource<List<VehicleGroup>>): Boolean {
            return it is Resource.Success<*> || it is Resource.Failure
        }
    }
    /**
     * Sums the selected group and filter counts; for example, 2 groups and 3 filters give 5.
     */
    private object SelectedCountCombiner : BiFunction<Int, Int, Int> {
        override fun apply(t1: Int, t2: Int): Int {
            return t1.plus(t2)
        }
    }
    /**
     * Only Success carries a vehicle list whose size can be counted.
     */
    private object SuccessResultFilter : Predicate<Resource<List<Vehicle>>> {
        override fun test(it: Resource<List<Vehicle>>): Boolean {
            return it is Resource.Success<*>
        }
    }
}
