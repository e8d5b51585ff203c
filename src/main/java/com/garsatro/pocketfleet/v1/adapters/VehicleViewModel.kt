/*
 * Drives a vehicle detail screen from UI events passed to handle(). A start event subscribes to
 * the repository's vehicle stream. Each Resource is mapped to a ViewModelState on an io thread,
 * then posted to the states LiveData on the main thread. A stop event resets successSeen and calls
 * clear(). That flag is shared between the mapping step and the stop handler, and it decides
 * whether a failure is blocking. Click events only call the navigator.
 */
package com.garsatro.pocketfleet.v1.adapters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.drivers.DriverDetailsFragment
import com.garsatro.pocketfleet.v1.features.FeatureFlag
import com.garsatro.pocketfleet.v1.map.MapConfig
import com.garsatro.pocketfleet.v1.model.Driver
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.tours.Tour
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

// A ViewModel must not hold a View -> all data are emitted by live data
class VehicleViewModel(
        private val assetsRepository: FleetDataRepository,
        private val navigator: ScreenNavigator
) : BaseViewModel() {

    /**
     * Written only through setValue on the main thread, by the subscription made in
     * handleStartEvent.
     */
    private val states = MutableLiveData<ViewModelState>()
    // Errors are blocking until a first successful result has been emitted
    private val successSeen = AtomicBoolean(false)

    // LiveDatas handle lifecycle and subscribers well, and are view oriented (Main thread)
    fun states(): LiveData<ViewModelState> = states


    /**
     * The when is exhaustive over the sealed event type, so adding an event subclass forces a new
     * branch here.
     */
    fun handle(event: ViewModelEvent) = when (event) {
        is ViewModelEvent.LifecycleStartEvent -> handleStartEvent(event.vehicleId)
        ViewModelEvent.LifecycleStop -> handleStopEvent()
        ViewModelEvent.Retry -> retry()
        is ViewModelEvent.VehiclePositionClicked -> handleVehiclePositionClicked(event.vehicle)
        is ViewModelEvent.VehiclesDriverClicked -> handleVehiclesDriverClicked(event.driver)
        is ViewModelEvent.NotificationsActionClicked -> handleNotificationsActionClicked(event.vehicleId, event.vehicleName)
    }

    private fun handleNotificationsActionClicked(vehicleId: String, vehicleName: String) {
        navigator.renderNotifications(vehicleId, vehicleName)
    }

    /**
     * Each call opens a new subscription, so two starts without a stop leave two streams writing
     * to states.
     */
    private fun handleStartEvent(vehicleId: String) {
        val disposable = assetsRepository.observeVehicle(vehicleId)
                .map { data ->
                    when (data) {
                        // Example: Loading, Failure, Success, Failure becomes Loading,
                        // ErrorState(blocking=true), DataState, ErrorState(blocking=false).
                        Resource.Loading -> ViewModelState.Loading
                        is Resource.Failure -> ViewModelState.ErrorState(data.error, !successSeen.get())
                        is Resource.Success -> {
                            // Set before DataState is emitted, so every later failure in this
                            // subscription maps to a non-blocking error.
                            successSeen.set(true)
                            ViewModelState.DataState(data.value)
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(states::setValue, CrashOnError)
        // Handed to the base class's add, which pairs with the clear() call in handleStopEvent.
        add(disposable)
    }

    private fun handleStopEvent() {
        // Reset so that, after the next start, a failure seen before any success is blocking
        // again.
        successSeen.set(false)
        clear()
    }

    private fun handleVehiclePositionClicked(vehicle: Vehicle) {
        if (FeatureFlag.DRIVING_HISTORY.enabled) {
            // With the flag on, nothing happens when the vehicle has no state or no coordinate.
            vehicle.vehicleState?.coordinate()?.let {
                navigator.renderDrivingHistory(vehicle.id, vehicle.name, it)
            }
        } else {
            navigator.renderVehicleMapDetails(MapConfig.singleVehicle(vehicle))
        }
    }

    private fun handleVehiclesDriverClicked(driver: Driver?) {
        // If a DriverDetailsFragment is anywhere in the stack, go back to it instead of opening
        // another one. Otherwise a null driver does nothing.
        if (navigator.currentStack().any { it is DriverDetailsFragment }) {
            // Coming from the driver details screen
            navigator.renderPreviousScreen()
        } else if (driver != null) { // render new screen
            navigator.renderDriverDetails(driver.id, driver.name())
        }
    }

    private fun retry() {
        // No resubscription happens here. Any new result reaches states only through the stream
        // opened by the last start.
        assetsRepository.refresh()
    }

    /**
     * Start and stop bracket the data subscription. The click events only lead to navigation.
     */
    sealed class ViewModelEvent {
        data class LifecycleStartEvent(val vehicleId: String) : ViewModelEvent()
        object LifecycleStop : ViewModelEvent()
        object Retry : ViewModelEvent()
        data class VehiclePositionClicked(val vehicle: Vehicle) : ViewModelEvent()
        data class VehiclesDriverClicked(val driver: Driver?) : ViewModelEvent()
        data class NotificationsActionClicked(val vehicleId: String, val vehicleName: String) : ViewModelEvent()
    }

    sealed class ViewModelState {
        object Loading : ViewModelState()
        object Empty : ViewModelState()
        data class DataState(val vehicle: Vehicle) : ViewModelState()
        /**
         * blocking is true only while no Success has been seen since the last stop, or since
         * creation.
         */
        data class ErrorState(val throwable: Throwable, val blocking: Boolean) : ViewModelState()
        data class ToursErrorState(val throwable: Throwable) : ViewModelState()
        data class ToursDataState(val mostSignificantTour: Tour?, val tours: List<Tour>) : ViewModelState()
    }

}
