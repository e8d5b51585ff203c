/*
 * Turns view events from the asset list screen into ViewState values published through LiveData,
 * for either a driver list or a vehicle list. The search query and the search-open flag live in
 * two BehaviorSubjects seeded with "" and false. The start event builds a stream that switch-maps
 * the latest query into a repository observation and maps each Resource into a loading, error,
 * idle, empty or content state. Selection and filter events go to the navigator, and refresh goes
 * to the repository.
 */
package com.garsatro.pocketfleet.v1.assets

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garsatro.pocketfleet.v1.adapters.FilteredVehicles
import com.garsatro.pocketfleet.v1.adapters.VehicleFilterPredicates
import com.garsatro.pocketfleet.v1.assets.AssetsViewModel.ViewEvent.*
import com.garsatro.pocketfleet.v1.assets.AssetsViewModel.ViewState.*
import com.garsatro.pocketfleet.v1.drivers.DriverFilters
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.Locale

class AssetsViewModel(
    private val assetsRepository: FleetDataRepository,
    private val vehiclesFilteringRepository: FilteredVehicles,
    private val navigator: ScreenNavigator
) : BaseViewModel() {

    private val states = MutableLiveData<ViewState>()

    private val querySubject = BehaviorSubject.createDefault("")
    private val searchActiveSubject = BehaviorSubject.createDefault(false)

    sealed class ViewState {
        object LoadingState : ViewState()
        data class ContentState(val data: List<Any>, val filterActive: Boolean = false) :
            ViewState() {

            override fun toString(): String {
                // Prints only the list size, so logged states stay short however many items are
                // loaded.
                return "data=${data.size} filterActive=$filterActive"
            }
        }

        data class ErrorState(val error: Throwable) : ViewState()
        object IdleState : ViewState()
        object EmptyState : ViewState()
    }

    sealed class ViewEvent {
        data class LifecycleStartEvent(val listType: AssetListFragment.ListType) : ViewEvent()
        object StopEvent : ViewEvent()
        object RefreshEvent : ViewEvent()
        data class FilterEvent(val fragmentManager: FragmentManager) : ViewEvent()
        data class SearchEvent(
            val searchOpened: Boolean? = null,
            val searchClosed: Boolean? = null,
            val query: String = ""
        ) : ViewEvent()

        data class ListItemSelectedEvent(val item: Any) : ViewEvent()
    }

    fun handle(event: ViewEvent) {
        when (event) {
            is LifecycleStartEvent -> handleStartEvent(event.listType)
            is StopEvent -> handleStopEvent()
            is RefreshEvent -> handleRefreshEvent()
            is FilterEvent -> handleFilterEvent(event.fragmentManager)
            is SearchEvent -> handleSearchEvent(
                event.query,
                event.searchOpened,
                event.searchClosed
            )
            is ListItemSelectedEvent -> handleListItemSelectedEvent(event.item)

        }
        // Logs every event at error level after it has been dispatched.
        Timber.e("handle view event=$event")
    }

    private fun handleListItemSelectedEvent(item: Any) {
        (item as? Vehicle)?.also { vehicle ->
            navigator.renderVehicleDetails(vehicle.id, vehicle.name)
        }
    }

    private fun handleFilterEvent(fragmentManager: FragmentManager) {
        navigator.renderVehiclesFilter(fragmentManager)
    }

    private fun handleSearchEvent(query: String, searchOpened: Boolean?, searchClosed: Boolean?) {
        when {
            // Close is checked before open, so an event with both flags set counts as a close.
            // Resetting the query to "" re-emits through querySubject, which restarts the
            // switchMap with an empty filter.
            searchClosed == true -> {
                searchActiveSubject.onNext(false)
                querySubject.onNext("")
            }
            searchOpened == true -> {
                searchActiveSubject.onNext(true)
                // Uses setValue, so this must run on the main thread. It shows idle at once,
                // before any query arrives.
                states.value = IdleState
            }
            else -> {
                // Queries are lowercased here, so the filter predicates receive lowercase text.
                querySubject.onNext(query.toLowerCase(Locale.getDefault()))
            }
        }
    }

    private fun handleRefreshEvent() {
        assetsRepository.refresh()
    }

    /**
     * Each start builds a new subscription. Driver or vehicle data is picked once per start from
     * the list type.
     */
    private fun handleStartEvent(listType: AssetListFragment.ListType) {
        (if (listType == AssetListFragment.ListType.DRIVERS) drivers() else vehicles())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ states.postValue(it) }, ThrowingErrorConsumer)
            .also { add(it) }
    }

    private fun handleStopEvent() {
        clear()
    }

    fun states(): LiveData<ViewState> = states

    // While searching, an empty query shows the idle state; otherwise the filter flag is reported
    private fun dataState(data: List<Any>): ViewState {
        // Both subjects were created with defaults, so value is non-null here.
        return if (searchActiveSubject.value!!) {
            if (querySubject.value.isNullOrEmpty()) IdleState
            else {
                if (data.isEmpty()) EmptyState
                else ContentState(data)
            }
        } else {
            // blockingFirst waits on the calling thread until filteringActive emits. An empty
            // vehicle list here still becomes ContentState, not EmptyState.
            val filterActive = vehiclesFilteringRepository.filteringActive().blockingFirst()
            ContentState(data, filterActive)
        }
    }

    private fun drivers(): Observable<ViewState> {
        return querySubject
            .switchMap { query ->
                assetsRepository.observeDrivers { DriverFilters.nameAndVehicleNameFilter(it, query) }
            }
            .map {
                when (it) {
                    is Resource.Success -> dataState(it.value as List<Any>)
                    is Resource.Failure -> ErrorState(it.error)
                    is Resource.Loading -> LoadingState
                }
            }
    }

    private fun vehicles(): Observable<ViewState> {
        return querySubject
            .switchMap { query ->
                vehiclesOrVehiclesGroup(query)
            }
            .map {
                when (it) {
                    is Resource.Success -> dataState(it.value)
                    is Resource.Failure -> ErrorState(it.error)
                    is Resource.Loading -> LoadingState
                }
            }

    }

    // Search results while searching, otherwise the filtered vehicle list
    private fun vehiclesOrVehiclesGroup(query: String): Observable<Resource<List<Any>>> {
        // This is nested inside the query switchMap. Toggling search swaps the source without a
        // new query. Because BehaviorSubject replays its latest value, each new subscription
        // starts from the current search flag.
        return searchActiveSubject
            .share()
            .switchMap { searchActive ->
                if (searchActive)
                    // While searching, the query is applied as a name/driver-name predicate.
                    // Otherwise it is ignored, and the filtering repository's list is used as is.
                    assetsRepository.observeVehicles { VehicleFilterPredicates.nameAndDriverNameFilter(it, query) }
                else {
                    vehiclesFilteringRepository.observeFilteredVehiclesAsPlainList()
                }
            }
    }

    /**
     * Changes only the search flag. Unlike a SearchEvent, it neither resets the query nor posts
     * IdleState.
     */
    fun updateSearchState(active: Boolean) {
        searchActiveSubject.onNext(active)
    }

    /**
     * Repository failures arriving as Resource.Failure are mapped to ErrorState upstream. Only
     * errors signalled through onError reach this consumer, and it rethrows them as
     * IllegalStateException without the original cause.
     */
    private object ThrowingErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            throw IllegalStateException("Must not happen. Fix it!")
        }
    }
}
