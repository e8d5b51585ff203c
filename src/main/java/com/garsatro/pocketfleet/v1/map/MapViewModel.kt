/*
 * Turns MapEvent inputs from the map screen into MapState values published through a LiveData.
 * handle sends each event to one private handler, and those handlers subscribe to repository and
 * use-case streams: most subscriptions go to the inherited add, while the marker stream and the
 * search stream live in their own disposables. LifeCycleViewCreated must arrive before
 * MapInitEvent or a later resume, because both read the lateinit mapConfig. The handlers and
 * stream callbacks all share selectedVehicle, previousSelectedVehicle and fleetBoundingBox, and
 * they change these on whichever thread the stream runs on.
 */
package com.garsatro.pocketfleet.v1.map

import android.app.Activity
import android.content.res.Resources
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.here.android.mpa.mapping.MapMarker
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.adapters.VehicleFilterPredicates
import com.garsatro.pocketfleet.v1.util.Resource
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.vehicle.VehicleResult
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * resources is used only to redraw the selected vehicle's marker in updateDataWithMarkerStateData.
 */
class MapViewModel(
        private val updateSelectedClusterUseCase: SelectVehiclesUseCase,
        private val loadMapMarkersUseCase: FleetMapStateSource,
        private val observeSelectedVehiclesUseCase: SelectedVehiclesUseCase,
        private val assetsRepository: FleetDataRepository,
        private val mapRepository: MapStateRepository,
        private val markerCreator: MapMarkerFactory,
        private val hereSDKHelper: MapEngineInitializer,
        private val clipboardHelper: ClipboardHelper,
        private val shareLocationIntent: VehicleShareHelper,
        private val navigator: ScreenNavigator,
        private val resources: Resources
) : BaseViewModel() {

    /**
     * Inputs sent by the view; handle maps every subtype to exactly one handler.
     */
    sealed class MapEvent {
        data class LifeCycleViewCreated(val mapConfig: MapConfig) : MapEvent()
        data class LifeCycleResume(val vehicleId: String? = null) : MapEvent()
        object PauseEvent : MapEvent()
        data class FilterEvent(val fragmentManager: FragmentManager) : MapEvent()
        /**
         * handleSearchEvent checks searchClosed before searchOpened, so when both are true the
         * search is closed; query is only used when neither flag is true.
         */
        data class SearchEvent(val searchOpened: Boolean? = null, val searchClosed: Boolean? = null, val searchViewRecreated: Boolean? = null, val query: String = "") : MapEvent()
        data class SearchResultSelectedEvent(val vehicle: Vehicle) : MapEvent()
        object DataUsageAcknowledgedEvent : MapEvent()
        object MapInitEvent : MapEvent()
        data class MapUserInteraction(val type: String) : MapEvent()
        data class ClusterSelected(val ids: List<String>, val coordinate: MapCoordinate) : MapEvent()
        /**
         * A null coordinate makes the resulting SelectedVehicle carry
         * CLUSTER_VEHICLE_SEARCH_ZOOM_LEVEL; with a coordinate its zoomLevel is null.
         */
        data class MarkerSelected(val id: String, val coordinate: MapCoordinate? = null) : MapEvent()
        object ViewPortChangeEvent : MapEvent()
        data class ZoomLevelChanged(val zoomLevel: Double) : MapEvent()
        object ZoomToFleetEvent : MapEvent()
        object RetryDataLoadingEvent : MapEvent()
        data class MapSettingsChanged(val mapSettings: PocketFleetMapSettings) : MapEvent()
        data class ShareButtonClicked(val activity: Activity, val vehicle: Vehicle) : MapEvent()
        data class PositionButtonClicked(val vehicle: Vehicle) : MapEvent()
    }

    /**
     * Set from every MarkerState produced by observeVehicles, or by setDummyFleetBoundingBox;
     * while it is null, ZoomToFleetEvent does nothing.
     */
    private var fleetBoundingBox: MapBoundingBox? = null
    /**
     * Written by single-vehicle selection results, search result selection and setSelectedVehicle;
     * cleared by distraction-free interaction, zoom to fleet, or a MarkerState with
     * selectedVehicleGone.
     */
    private var selectedVehicle: Vehicle? = null
    /**
     * Snapshot of selectedVehicle taken just before it is replaced, sent as deselectedVehicle in
     * SelectedVehicle and SelectedCluster.
     */
    private var previousSelectedVehicle: Vehicle? = null

    private val mutableStates = MutableLiveData<MapState>()

    /**
     * The one marker subscription, whether fleet or single vehicle; it is not passed to add, so
     * pause can dispose it alone, and the observe methods return early while it is non-null.
     */
    private var disposable: Disposable? = null
    /**
     * Subscription of the live search pipeline created by setupSearch; cancelSearch disposes it.
     */
    private var searchDisposable: Disposable? = null
    /**
     * True until the first MapInitEvent or unsetFirstMapViewCreation; getAndSet makes the init
     * state and the settings and selection observers start once only.
     */
    private val veryFirstMapViewCreation = AtomicBoolean(true)

    /**
     * Set by LifeCycleViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mapConfig: MapConfig

    sealed class MapState {
        object DismissedState : MapState()
        object ReadyState : MapState()
        object LoadingState : MapState()
        data class ErrorMapState(val throwable: Throwable, val blocking: Boolean = false) : MapState()
        /**
         * toString prints the marker count instead of the marker list, which keeps the state logs
         * short.
         */
        data class MarkerState(val markers: List<MapMarker>, val boundingBox: MapBoundingBox? = null, val zoomToBoundingBox: Boolean, val filteringActive: Boolean = false, val selectedVehicleGone: Boolean = false, val clusteringActive: Boolean = true) : MapState() {
            override fun toString(): String {
                return "MarkerState(markers=${markers.size} boundingBox=$boundingBox zoomToBoundingBox=$zoomToBoundingBox filteringActive=$filteringActive selectedVehicleGone=$selectedVehicleGone clusteringActive=$clusteringActive)"
            }
        }

        /**
         * gesturesEnabled and zoomToFleetEnabled are both the inverse of vehicleDetailsMode.
         */
        data class MapInitMapState(val center: MapCoordinate, val zoomLevel: Double, val gesturesEnabled: Boolean, val zoomToFleetEnabled: Boolean) : MapState()
        data class ViewPortOnBoundingBox(val boundingBox: MapBoundingBox?) : MapState()
        data class SelectedCluster(val vehicles: List<Vehicle>, val deselectedVehicle: Vehicle?, val coordinate: MapCoordinate) : MapState()
        data class SelectedVehicle(val vehicle: Vehicle, val deselectedVehicle: Vehicle? = null, val zoomLevel: Double? = null) : MapState()
        object ResetState : MapState()
        data class MapSettingsState(val mapSettings: PocketFleetMapSettings) : MapState()
        data class DistractionFreeUserInteractionState(val deselectedVehicle: Vehicle?) : MapState()
        data class SearchState(val showHint: Boolean = false, val searchCompleted: Boolean = false, val forceCancel: Boolean = false, val selectedSearchResult: Vehicle? = null, val deselectedVehicle: Vehicle? = null, val result: List<Vehicle>? = null) : MapState()
        data class PopupVehicleState(val vehicle: Vehicle) : MapState()
        data class PopupClusterState(val vehicles: List<Vehicle>) : MapState()
        object NoSelectionState : MapState()
    }

    /**
     * A PublishSubject, so queries sent before setupSearch subscribes are lost.
     */
    private val querySubject = PublishSubject.create<String>()

    /**
     * The default 0.0 lets observeVehicles start loading markers without waiting for a zoom event,
     * and a resubscription after pause receives the last zoom level again.
     */
    private val zoomLevelChangedSubject = BehaviorSubject.createDefault(0.0)

    fun states(): LiveData<MapState> = mutableStates

    /**
     * Stops the live search stream and clears the repository's stored search; searchDisposable is
     * set to null so the cancel does not act on it twice.
     */
    private fun cancelSearch() {
        searchDisposable?.dispose()
        searchDisposable = null

        add(
                mapRepository.clearSearch().subscribe()
        )
    }

    /**
     * Initialises the map cache first and then follows the data-usage flag, emitting ReadyState or
     * DismissedState for each value; onErrorReturn turns an error into one ErrorMapState and ends
     * the stream.
     */
    private fun determineInitialMapViewState() {
        add(
                hereSDKHelper.initCache()
                        .flatMapObservable {
                            // flatMapObservable only subscribes to the flag once initCache has
                            // succeeded.
                            mapRepository.observeDataUsageAcknowledged()
                        }
                        .map { acknowledged -> if (acknowledged) MapState.ReadyState else MapState.DismissedState }
                        .onErrorReturn { MapState.ErrorMapState(it) }
                        .doOnNext { Timber.e("initial map state=$it") }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    mutableStates.value = it
                                },
                                { Timber.e(it) }
                        )
        )
    }

    private fun handleClusterSelected(ids: List<String>, coordinate: MapCoordinate) {
        add(
                updateSelectedClusterUseCase.execute(ids)
                        .doOnNext {

                            // The doOnNext runs before observeOn, so the selection fields change
                            // on the use case's thread before the state reaches the main thread.
                            updatePreviousVehicle()

                            // singleOrNull leaves selectedVehicle null for a cluster of zero or
                            // several vehicles.
                            selectedVehicle = it.singleOrNull()
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // A single-vehicle result only updates the fields here;
                                    // SelectedCluster is emitted for more than one vehicle only.
                                    if (it.size > 1) {
                                        mutableStates.postValue(MapState.SelectedCluster(it, previousSelectedVehicle, coordinate))
                                    }
                                },
                                {
                                    mutableStates.value = MapState.ErrorMapState(it, false)
                                }
                        )
        )
    }

    private fun handleClusterSelectedEvent(ids: List<String>, coordinate: MapCoordinate) {
        // The forced cancel is posted first so an open search closes before the cluster selection
        // state follows.
        mutableStates.postValue(MapState.SearchState(showHint = false, searchCompleted = false, forceCancel = true, selectedSearchResult = null, deselectedVehicle = null, result = null))
        cancelSearch()
        handleClusterSelected(ids, coordinate)
    }

    private fun handleDataUsageAcknowledged() {
        // The subscribe has no callbacks, so this handler posts no state.
        add(
                mapRepository.setDataUsageAcknowledged()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                        )
        )
    }

    private fun handleFilterEvent(fragmentManager: FragmentManager) {
        navigator.renderVehiclesFilter(fragmentManager)
    }

    private fun handleLifeCyclePauseEvent() {
        // Only the marker stream stops on pause; everything passed to add stays subscribed.
        disposable?.dispose()
        disposable = null
    }

    private fun handleLifeCycleResumeEvent() {
        // Before the first map init nothing is resubscribed here, since handleMapInitEvent starts
        // the marker stream itself.
        if (veryFirstMapViewCreation.get()) return
        observeAssetsRepos()
    }

    private fun handleLifeCycleViewCreationEvent(mapConfig: MapConfig) {
        this.mapConfig = mapConfig
        determineInitialMapViewState()
    }

    private fun handleMapInitEvent() {
        // The init state and, outside vehicle details mode, the settings and selection observers
        // are set up on the first call only.
        if (veryFirstMapViewCreation.getAndSet(false)) {

            val initialCenter = mapConfig.center
            mutableStates.value = MapState.MapInitMapState(MapCoordinate(initialCenter.latitude, initialCenter.longitude), mapConfig.initialZoomLevel, !mapConfig.vehicleDetailsMode, !mapConfig.vehicleDetailsMode)

            if (!mapConfig.vehicleDetailsMode) {
                observeMapSettings()
                observeSelectedVehicles()
            }
        }

        // Runs on every init; observeAssetsRepos returns early if the marker stream is still
        // active.
        observeAssetsRepos()
        initWithPreviousSelectedVehicleOrSearchResult()
    }

    private fun handleMapSettingsChanged(mapSettings: PocketFleetMapSettings) {
        add(
                mapRepository.setMapSettings(mapSettings)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()
        )
    }

    private fun handleMarkerSelectedEvent(id: String, coordinate: MapCoordinate?) {

        // The search is force-cancelled before the marker selection, the same way as for clusters.
        mutableStates.postValue(MapState.SearchState(showHint = false, searchCompleted = false, forceCancel = true, selectedSearchResult = null, deselectedVehicle = null, result = null))
        cancelSearch()

        handleVehicleMarkerSelected(id, if (coordinate == null) MapConfig.CLUSTER_VEHICLE_SEARCH_ZOOM_LEVEL else null)
    }

    private fun handlePositionButtonClicked(vehicle: Vehicle) {
        // Copies the geo string only when the vehicle has a state; otherwise nothing happens.
        vehicle.vehicleState?.let { vehicleState ->
            clipboardHelper.copy(
                    Coordinate.geoString(vehicleState.latitude, vehicleState.longitude)
            )
        }
    }

    private fun handleRetryDataLoading() {
        assetsRepository.refresh()
    }

    private fun handleSearchEvent(query: String, searchOpened: Boolean?, searchClosed: Boolean?, searchViewRecreated: Boolean?) {

        // When a recreated search view restores the text of the current search result, returning
        // here keeps that result from being cleared.
        if (searchViewRecreated == true && query == mapRepository.currentSelectedSearchResultAsText()) return

        add(
                mapRepository.clearSearch().subscribe()
        )

        if (searchClosed == true) {
            cancelSearch()
            mutableStates.value = MapState.SearchState(showHint = false, searchCompleted = true, forceCancel = false, selectedSearchResult = null, deselectedVehicle = null, result = null)
        } else if (searchOpened == true) {
            setupSearch()
            mutableStates.value = MapState.SearchState(showHint = true, searchCompleted = false, forceCancel = false, selectedSearchResult = null, deselectedVehicle = null, result = null)
        } else {
            // Queries are lowercased with the default locale before reaching SearchQueryMapper.
            querySubject.onNext(query.toLowerCase(Locale.getDefault()))
        }
    }

    private fun handleSearchResultSelected(vehicle: Vehicle) {
        add(
                mapRepository.updateSearchResult(vehicle)
                        .subscribe()
        )
        add(
                mapRepository.setSelectedVehicles(listOf(vehicle.id))
                        .subscribe()
        )
        // deselectedVehicle reads the old selectedVehicle, so the assignment on the next line must
        // come after this state.
        mutableStates.value = MapState.SearchState(showHint = false, searchCompleted = false, forceCancel = false, selectedSearchResult = vehicle, deselectedVehicle = selectedVehicle, result = null)
        selectedVehicle = vehicle
    }

    private fun handleShareLocationButtonClicked(activity: Activity, vehicle: Vehicle) {
        shareLocationIntent.open(activity, vehicle)
    }

    /**
     * Clears the repository selection; the local selection is dropped and
     * DistractionFreeUserInteractionState emitted only when no search result is active.
     */
    private fun handleUserInteractionEvent() {
        add(
                mapRepository.setSelectedVehicles(listOf())
                        .subscribe()
        )

        add(
                mapRepository.observeSearchResult().take(1).subscribe {
                    when (it) {
                        is VehicleResult.NoVehicle -> {
                            mutableStates.postValue(MapState.DistractionFreeUserInteractionState(selectedVehicle))
                            updatePreviousVehicle()
                            selectedVehicle = null
                            previousSelectedVehicle = null
                        }
                        else -> {}
                    }
                }
        )
    }

    /**
     * Same flow as handleClusterSelected, but a state is emitted only when exactly one vehicle
     * comes back.
     */
    private fun handleVehicleMarkerSelected(id: String, zoomLevel: Double? = null) {
        add(
                updateSelectedClusterUseCase.execute(listOf(id))
                        .doOnNext {
                            updatePreviousVehicle()

                            selectedVehicle = it.singleOrNull()
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.size == 1) {
                                        mutableStates.postValue(MapState.SelectedVehicle(it.single(), previousSelectedVehicle, zoomLevel))
                                    }
                                },
                                {
                                    mutableStates.value = MapState.ErrorMapState(it, false)
                                }
                        )
        )
    }

    private fun handleViewPortChangeByUser() {
        // A null bounding box is emitted for a viewport change made by the user.
        mutableStates.postValue(MapState.ViewPortOnBoundingBox(null))
    }

    private fun handleZoomLevelChanged(zoomLevel: Double) {
        zoomLevelChangedSubject.onNext(zoomLevel)
    }

    private fun handleZoomToFleet() {

        Timber.e("fleetBoundingBox=$fleetBoundingBox")

        fleetBoundingBox?.let {
            // ResetState and the deselection are set first so the view clears the selection (popup
            // and highlight) before moving the viewport to the whole fleet.
            mutableStates.value = MapState.ResetState
            // also hands the old selection to the state and then clears the field in the same
            // expression.
            mutableStates.value = MapState.DistractionFreeUserInteractionState(selectedVehicle.also { selectedVehicle = null })
            mutableStates.value = MapState.ViewPortOnBoundingBox(it)

            add(
                    mapRepository.setSelectedVehicles(listOf())
                            .subscribe()
            )
        }
    }

    /**
     * Restores the view after init: the kept selection or NoSelectionState first, then the stored
     * search result if there is one.
     */
    private fun initWithPreviousSelectedVehicleOrSearchResult() {
        selectedVehicle?.let {
            mutableStates.value = MapState.SelectedVehicle(it, null, null)
        } ?: kotlin.run {
            mutableStates.value = MapState.NoSelectionState
        }

        add(
                mapRepository.observeSearchResult()
                        .take(1)
                        .subscribe({
                            when (it) {
                                is VehicleResult.Result ->
                                    mutableStates.value = MapState.SearchState(showHint = false, searchCompleted = false, forceCancel = false, selectedSearchResult = it.vehicle, deselectedVehicle = null, result = null)
                                else -> {}
                            }
                        }, { Timber.e(it) })
        )
    }

    private fun observeAssetsRepos() {
        mapConfig.run {
            // An empty vehicleId follows the whole fleet; any other value follows that single
            // vehicle.
            if (vehicleId.isEmpty()) observeVehicles() else observeVehicle(vehicleId)
        }
    }

    private fun observeMapSettings() {
        add(
                mapRepository.observeMapSettings()
                        .doOnNext { Timber.e("mapSettings=$it") }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mutableStates.value = MapState.MapSettingsState(it)
                        }, { Timber.e(it) })
        )
    }

    private fun observeSelectedVehicles() {
        add(
                observeSelectedVehiclesUseCase.execute()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Selection size picks the popup: 0 gives no selection, 1 a vehicle
                            // popup, more a cluster popup.
                            when (it.size) {
                                0 -> mutableStates.value = MapState.NoSelectionState
                                1 -> mutableStates.value = MapState.PopupVehicleState(it[0])
                                else -> mutableStates.value = MapState.PopupClusterState(it)
                            }
                        }, { Timber.e(it) })
        )
    }

    /**
     * Maps each Resource to a state; a Success becomes a one-marker MarkerState with
     * zoomToBoundingBox true and no bounding box, and this path never goes through
     * updateDataWithMarkerStateData.
     */
    private fun observeVehicle(vehicleId: String) {
        if (disposable != null) return

        disposable = assetsRepository.observeVehicle(vehicleId)
                .map {
                    when (it) {
                        is Resource.Loading -> {
                            MapState.LoadingState
                        }

                        is Resource.Success -> {
                            val marker = markerCreator.createVehicleMarker(it.value)
                            MapState.MarkerState(listOf(marker), null, true, false, false, true)
                        }
                        is Resource.Failure -> {
                            MapState.ErrorMapState(it.error, false)
                        }
                    }
                }
                .doOnNext { Timber.e("state=$it") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mutableStates.value = it
                        },
                        { Timber.e(it) }
                )
    }

    /**
     * Marker loading is driven by zoom level, each level loading the fleet's marker states for
     * that zoom.
     */
    private fun observeVehicles() {

        Timber.e("observe vehicles=$disposable")

        if (disposable != null) return

        disposable = zoomLevelChangedSubject.share()
                // rounds the zoom level to two decimals
                .map { Math.round(it * 100) / 100.0 }
                .distinctUntilChanged()
                .debounce(800, TimeUnit.MILLISECONDS)
                .doOnNext { Timber.e("zoomLevel=$it") }
                .switchMap {
                    // switchMap drops the load for an older zoom level once a newer one arrives.
                    loadMapMarkersUseCase.execute(it)
                }
                .doOnNext { updateDataWithMarkerStateData(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mutableStates.value = it
                        },
                        { Timber.e(it) }
                )
    }

    /**
     * Each query goes through SearchQueryMapper; switchMap ends the previous query's stream when a
     * new query arrives.
     */
    private fun setupSearch() {

        searchDisposable = querySubject
                .switchMap(SearchQueryMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    mutableStates.value = it
                }
    }

    /**
     * Runs on the loading thread before states reach the main thread; it updates the selection and
     * fleetBoundingBox from each MarkerState and passes other states through unchanged.
     */
    private fun updateDataWithMarkerStateData(state: MapState) {
        if (state is MapState.MarkerState) {
            if (state.selectedVehicleGone) {
                updatePreviousVehicle()
                selectedVehicle = null
            }

            // highlight the marker of the selected vehicle
            selectedVehicle?.let { vehicle ->
                state.markers.find { it.description == vehicle.id }?.run {
                    icon = MapMarkerBitmaps.vehicleMarkerImage(resources, vehicle.name, vehicle, true)
                    zIndex = MapMarkerFactory.Z_INDEX_SELECTED_MARKER
                }
            }

            fleetBoundingBox = state.boundingBox
        }
    }

    /**
     * Single entry point for view events; every event except ZoomLevelChanged is logged after its
     * handler runs.
     */
    fun handle(event: MapEvent) {
        when (event) {
            MapEvent.MapInitEvent -> handleMapInitEvent()
            is MapEvent.LifeCycleResume -> handleLifeCycleResumeEvent()
            MapEvent.PauseEvent -> handleLifeCyclePauseEvent()
            is MapEvent.MarkerSelected -> handleMarkerSelectedEvent(event.id, event.coordinate)
            is MapEvent.ClusterSelected -> handleClusterSelectedEvent(event.ids, event.coordinate)
            is MapEvent.MapUserInteraction -> handleUserInteractionEvent()
            is MapEvent.ZoomToFleetEvent -> handleZoomToFleet()
            MapEvent.DataUsageAcknowledgedEvent -> handleDataUsageAcknowledged()
            is MapEvent.LifeCycleViewCreated -> handleLifeCycleViewCreationEvent(event.mapConfig)
            is MapEvent.MapSettingsChanged -> handleMapSettingsChanged(event.mapSettings)
            MapEvent.RetryDataLoadingEvent -> handleRetryDataLoading()
            is MapEvent.FilterEvent -> handleFilterEvent(event.fragmentManager)
            is MapEvent.SearchEvent -> handleSearchEvent(event.query, event.searchOpened, event.searchClosed, event.searchViewRecreated)
            is MapEvent.SearchResultSelectedEvent -> handleSearchResultSelected(event.vehicle)
            is MapEvent.ZoomLevelChanged -> handleZoomLevelChanged(event.zoomLevel)
            MapEvent.ViewPortChangeEvent -> handleViewPortChangeByUser()
            is MapEvent.ShareButtonClicked -> handleShareLocationButtonClicked(event.activity, event.vehicle)
            is MapEvent.PositionButtonClicked -> handlePositionButtonClicked(event.vehicle)
        }

        if (event !is MapEvent.ZoomLevelChanged) Timber.e("handle event=$event")
    }

    /**
     * Sets the box directly; the next MarkerState from observeVehicles overwrites it.
     */
    fun setDummyFleetBoundingBox(boundingBox: MapBoundingBox) {
        fleetBoundingBox = boundingBox
    }

    /**
     * Sets the selection without emitting a state; it shows at the next map init restore or marker
     * highlight.
     */
    fun setSelectedVehicle(vehicle: Vehicle) {
        selectedVehicle = vehicle
    }

    /**
     * After this, MapInitEvent skips the init state and observers, and resume goes straight to
     * observeAssetsRepos.
     */
    fun unsetFirstMapViewCreation() {
        veryFirstMapViewCreation.set(false)
    }

    private fun updatePreviousVehicle() {
        selectedVehicle?.let {
            // A copy() is stored rather than the selected vehicle itself.
            previousSelectedVehicle = it.copy()
        }
    }

    /**
     * Matches vehicles whose name or driver name fits the search query
     *
     */
    class QueryFilterPredicate(private val query: String) : (Vehicle) -> Boolean {
        /**
         * Delegates to nameAndDriverNameFilter with the lowercased query.
         */
        override fun invoke(vehicle: Vehicle): Boolean =
                VehicleFilterPredicates.nameAndDriverNameFilter(vehicle, query)
    }

    object SearchSuccessFilter : Predicate<Resource<List<Vehicle>>> {
        /**
         * Only Success passes, which is what lets VehiclePresentResultMapper cast without
         * checking.
         */
        override fun test(it: Resource<List<Vehicle>>) = it is Resource.Success
    }

    private class SearchResultFoundFilter(private val viewModel: MapViewModel) :
            Predicate<Resource<List<Vehicle>>> {
        override fun test(it: Resource<List<Vehicle>>): Boolean {
            // Blocks the emitting thread until the repository gives one search result.
            val someResult: VehicleResult =
                viewModel.mapRepository.observeSearchResult().take(1).blockingFirst()
            // The live results continue only while no search result is selected; once one is
            // chosen, takeWhile completes the search stream.
            return someResult is VehicleResult.NoVehicle
        }
    }

    object VehiclePresentResultMapper : Function<Resource<List<Vehicle>>, MapState.SearchState> {
        override fun apply(vehiclesFromServer: Resource<List<Vehicle>>): MapState.SearchState {
            // Keeps only vehicles that have a position; the other SearchState fields keep their
            // defaults.
            val vehicles = (vehiclesFromServer as Resource.Success).value.filter(
                    VehicleFilterPredicates.vehiclePositionPresentFilter
            )
            return MapState.SearchState(
                    result = vehicles
            )
        }
    }

    class SearchQueryMapper(private val viewModel: MapViewModel) :
            Function<String, ObservableSource<out MapState.SearchState>> {
        override fun apply(searchQuery: String): ObservableSource<out MapState.SearchState> {
            // An empty query yields one hint state instead of querying the repository.
            return if (searchQuery.isEmpty()) Observable.just(
                    MapState.SearchState(
                            showHint = true
                    )
            )
            else {
                viewModel.assetsRepository.observeVehicles(QueryFilterPredicate(searchQuery))
                        .filter(SearchSuccessFilter)
                        .takeWhile(
                                SearchResultFoundFilter(viewModel)
                        )
                        .map(VehiclePresentResultMapper)
            }
        }

    }
}
