/*
 * Drives the driving-history screen: view and map events come in through handle, and view states
 * go out through one LiveData. Pushing a vehicle id into a BehaviorSubject starts a repository
 * fetch, and its loading, failure and success results become states on the main thread. A failure
 * also starts a vehicle lookup, whose result is emitted as a data state holding only the vehicle.
 * Until the map reports it is ready, data goes into pendingDataState and is released with
 * renderMapData set when MapInitDoneEvent arrives. The last loaded history is kept so list and map
 * selections become selection states without another fetch.
 */
package com.garsatro.pocketfleet.v1.drivinghistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.features.FeatureFlag.SHOW_HISTORY_EVENT_ON_MAP
import com.garsatro.pocketfleet.v1.map.Coordinate
import com.garsatro.pocketfleet.v1.map.EventMapMarkerData
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

class DrivingHistoryViewModel(
    private val drivingHistoryRepository: DrivingHistoryRepository,
    private val assetsRepository: FleetDataRepository
) : BaseViewModel() {

    /**
     * The single output of the class: setValue is used on the load and lifecycle paths, and
     * postValue in the selection and tap handlers.
     */
    private val states = MutableLiveData<State>()
    /**
     * Keeps the last requested vehicle id so retry and vehicle lookup can reuse it; every onNext
     * starts a new fetch through dataLoadingObservable.
     */
    private val dataLoadingTrigger = BehaviorSubject.create<String>()
    private var currentDrivingHistory: DrivingHistory? = null
    /**
     * Set by MapInitDoneEvent and cleared by ViewDestroyedEvent; its value is copied into
     * renderMapData or updateMap so the view knows whether the map can draw yet.
     */
    private val mapInitDone = AtomicBoolean(false)
    /**
     * A data state held back until map init; view creation replaces it, and emitState merges into
     * it while the map is not ready.
     */
    private var pendingDataState: State.DataState? = null

    // Maps each loading result of the driving history to a view state
    private val dataLoadingObservable = dataLoadingTrigger.share()
        .flatMap { drivingHistoryRepository.fetchDrivingHistory(it) }
        .map {
            when (it) {
                Resource.Loading -> State.LoadingState
                is Resource.Failure -> State.ErrorState(it.error)
                is Resource.Success -> {
                    // Cached for the selection and tap handlers, which do nothing while it is
                    // null.
                    currentDrivingHistory = it.value
                    State.DataState(
                        drivingHistory = it.value,
                        renderMapData = mapInitDone.get(),
                        zoomToRoute = true
                    )
                }
            }
        }

    init {
        // Subscribed once for the life of the view model; fetch failures arrive as
        // Resource.Failure values, so any error reaching ThrowOnErrorConsumer raises an
        // IllegalStateException.
        val disposable = dataLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ emitState(it) }, ThrowOnErrorConsumer)
        add(disposable)
    }

    fun setCurrentDrivingHistory(drivingHistory: DrivingHistory) {
        currentDrivingHistory = drivingHistory
    }

    fun states(): LiveData<State> = states

    private fun emitState(state: State) {

        if (state is State.DataState) {
            // While the map is not ready, the new history, vehicle and zoom flag are merged into
            // the pending state, which keeps its coordinate. For example, view created with
            // coordinate C gives pending {C}, a successful load gives pending {history H, C,
            // zoomToRoute true}, and map init then emits that state with renderMapData true. If
            // nothing is pending, nothing is stored, and the state is still emitted below.
            if (!mapInitDone.get()) {
                pendingDataState = pendingDataState?.copy(
                    drivingHistory = state.drivingHistory,
                    vehicle = state.vehicle,
                    zoomToRoute = state.zoomToRoute
                )
            }
        }

        if (state is State.ErrorState) {
            // The lookup runs asynchronously, so the error state below is set first and the
            // vehicle-only data state follows it.
            findVehicle()
        }

        states.setValue(state)
    }

    private fun findVehicle() {
        // No vehicle has been requested yet, so there is nothing to look up.
        val vehicleId = dataLoadingTrigger.value ?: return

        // Lookup errors are dropped, which leaves the error state as the last state shown.
        val disposable = assetsRepository.findVehicle(vehicleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { vehicle ->
                    emitState(
                        State.DataState(
                            vehicle = vehicle,
                            renderMapData = mapInitDone.get()
                        )
                    )
                },
                IgnoreErrorConsumer
            )
        add(disposable)
    }

    fun handle(event: Event) {

        when (event) {
            is Event.LifecycleViewCreatedEvent -> handleViewCreatedEvent(
                event.vehicleId, event.coordinate
            )

            Event.ViewDestroyedEvent -> handleViewDestroyedEvent()

            Event.RetryEvent -> handleRetryEvent()

            Event.MapInitDoneEvent -> handleMapInitDone()

            is Event.DrivingHistoryEventSelected -> handleDrivingHistoryEventSelected(
                event.position, event.drivingHistoryEvent
            )

            Event.MapTapEvent -> handleMapTapEvent()

            is Event.MapEventSelectedEvent -> handleMapEventSelectedEvent(event.eventId)
        }

        // Logs every event at error level after it has been dispatched.
        Timber.e("handle=$event")
    }

    private fun handleMapEventSelectedEvent(eventId: String) {
        if (!SHOW_HISTORY_EVENT_ON_MAP.enabled) return
        val drivingHistory = currentDrivingHistory ?: return
        if (drivingHistory.eventHistory.isEmpty()) return

        // Turns a map marker id into a list position; an unknown id gives -1 and is ignored.
        val foundEventIndex = drivingHistory.eventHistory.indexOfFirst { it.id == eventId }

        if (foundEventIndex >= 0) {
            // handle it the same way as selecting the event in the list
            handleDrivingHistoryEventSelected(
                position = foundEventIndex,
                drivingHistoryEvent = drivingHistory.eventHistory[foundEventIndex]
            )
        }
    }

    private fun handleMapInitDone() {
        mapInitDone.set(true)

        // Replays the state that was built before the map was ready, now marked as renderable.
        if (pendingDataState != null) {
            val newState = pendingDataState?.copy(
                renderMapData = true
            )
            states.setValue(newState!!)
            pendingDataState = null
        }
    }

    private fun handleDrivingHistoryEventSelected(
        position: Int,
        drivingHistoryEvent: DrivingHistoryEvent
    ) {
        if (!SHOW_HISTORY_EVENT_ON_MAP.enabled) return
        val drivingHistory = currentDrivingHistory ?: return
        // An event that lacks either its coordinate or its route point index takes the first
        // branch, so the non-null assertion in the second branch holds for the index.
        val state = if (drivingHistoryEvent.coordinate == null ||
            drivingHistoryEvent.routePointIndex == null
        ) {
            State.EventWithoutCoordinateSelectedState(
                positionInList = position,
                routePointList = drivingHistory.route,
                eventMapMarkerDataList = drivingHistory.getEventMapMarkerList(),
                updateMap = mapInitDone.get()
            )
        } else {
            State.EventWithCoordinateSelectedState(
                positionInList = position,
                routePointList = drivingHistory.route,
                routePointIndex = drivingHistoryEvent.routePointIndex!!,
                eventMapMarkerDataList = drivingHistory.getEventMapMarkerList(drivingHistoryEvent.id),
                updateMap = mapInitDone.get()
            )
        }
        // Because postValue is used, several selections posted before the main thread runs deliver
        // only the last one.
        states.postValue(state)
    }

    private fun handleMapTapEvent() {
        if (!SHOW_HISTORY_EVENT_ON_MAP.enabled) return
        val drivingHistory = currentDrivingHistory ?: return
        states.postValue(
            State.EventDeselectedState(
                routePointList = drivingHistory.route,
                eventMapMarkerDataList = drivingHistory.getEventMapMarkerList()
            )
        )
    }

    private fun handleRetryEvent() {
        // Repeats the fetch for the last requested vehicle; it does nothing if no view has been
        // created yet.
        val vehicleId = dataLoadingTrigger.value ?: return
        dataLoadingTrigger.onNext(vehicleId)
    }

    private fun handleViewCreatedEvent(vehicleId: String, coordinate: Coordinate) {
        // The title is the default request period turned into text with toString.
        states.setValue(State.TitleState(DrivingHistoryRepository.DEFAULT_REQUEST_DATA_PERIOD.toString()))
        val dataState = State.DataState(
            coordinate = coordinate,
            renderMapData = mapInitDone.get()
        )
        // Gives a coordinate-only state so the view can position itself before the history
        // arrives.
        if (!mapInitDone.get()) {
            pendingDataState = dataState
        } else {
            states.setValue(dataState)
        }

        dataLoadingTrigger.onNext(vehicleId)
    }

    private fun handleViewDestroyedEvent() {
        // A recreated view must send MapInitDoneEvent again before data is rendered.
        mapInitDone.set(false)
    }

    /**
     * Inputs accepted by handle, sent by the view and the map.
     */
    sealed class Event {
        data class LifecycleViewCreatedEvent(
            val vehicleId: String,
            val coordinate: Coordinate
        ) : Event()

        object ViewDestroyedEvent : Event()
        object RetryEvent : Event()
        object MapInitDoneEvent : Event()
        data class DrivingHistoryEventSelected(
            val position: Int,
            val drivingHistoryEvent: DrivingHistoryEvent
        ) : Event()
        object MapTapEvent : Event()
        data class MapEventSelectedEvent(val eventId: String) : Event()
    }

    /**
     * Outputs published through states; the map flags in them mirror mapInitDone at the moment
     * they were built.
     */
    sealed class State {
        data class TitleState(val title: String) : State()
        object LoadingState : State()
        data class DataState(
            val drivingHistory: DrivingHistory? = null,
            val coordinate: Coordinate? = null,
            val vehicle: Vehicle? = null,
            val renderMapData: Boolean,
            val zoomToRoute: Boolean = false
        ) : State()

        data class ErrorState(val throwable: Throwable) : State()
        data class EventWithoutCoordinateSelectedState(
            val positionInList: Int,
            val routePointList: List<RoutePoint>,
            val eventMapMarkerDataList: List<EventMapMarkerData>,
            val updateMap: Boolean
        ) : State()

        data class EventWithCoordinateSelectedState(
            val positionInList: Int,
            val routePointList: List<RoutePoint>,
            val routePointIndex: Long,
            val eventMapMarkerDataList: List<EventMapMarkerData>,
            val updateMap: Boolean
        ) : State()

        data class EventDeselectedState(
            val routePointList: List<RoutePoint>,
            val eventMapMarkerDataList: List<EventMapMarkerData>
        ) : State()
    }
}
