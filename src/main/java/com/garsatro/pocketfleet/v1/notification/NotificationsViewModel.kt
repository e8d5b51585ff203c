/*
 * Turns the repository's live stream for one vehicle into screen states held in a LiveData. handle
 * routes lifecycle and retry events. A start event subscribes to observeVehicle, maps each
 * Resource to a loading, error or data state off the main thread, and posts the result on the main
 * thread. A stop event resets the success flag and clears subscriptions. That flag is shared
 * between the mapping step and the stop handler, and it decides whether an error blocks the
 * screen.
 */
package com.garsatro.pocketfleet.v1.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.notification.NotificationsViewModel.NotificationsEvent.LifecycleStartEvent
import com.garsatro.pocketfleet.v1.notification.NotificationsViewModel.NotificationsEvent.StopEvent
import com.garsatro.pocketfleet.v1.notification.NotificationsViewModel.NotificationsState.DataState
import com.garsatro.pocketfleet.v1.notification.NotificationsViewModel.NotificationsState.ErrorState
import com.garsatro.pocketfleet.v1.notification.NotificationsViewModel.NotificationsState.LoadingState
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

class NotificationsViewModel(
    private val assetsRepository: FleetDataRepository
) : BaseViewModel() {

  private val states: MutableLiveData<NotificationsState> = MutableLiveData()
  /**
   * Written from the mapping step on the io scheduler and reset from the main thread in
   * handleStopEvent, so an AtomicBoolean is used.
   */
  private val successSeen: AtomicBoolean = AtomicBoolean(false)

  //
  // State
  //

  sealed class NotificationsState {
    object LoadingState : NotificationsState()
    // blocking is true when no success has been mapped since the last stop.
    data class ErrorState(val throwable: Throwable, val blocking: Boolean) : NotificationsState()
    data class DataState(
        val fleetMonitorNotifications: List<Notification>,
        val serviceCareNotifications: List<Notification>
    ) : NotificationsState()
  }

  //
  // Events
  //

  sealed class NotificationsEvent {
    /**
     * The only event that carries data: the vehicle whose stream is observed.
     */
    data class LifecycleStartEvent(val vehicleId: String) : NotificationsEvent()
    object StopEvent : NotificationsEvent()
    object RetryEvent : NotificationsEvent()
  }

  //
  // Event handling
  //

  fun handle(event: NotificationsEvent) = when (event) {
    is LifecycleStartEvent -> handleStartEvent(event.vehicleId)
    StopEvent -> handleStopEvent()
    // Polling stops at a failure, so only a refresh brings new data.
    NotificationsEvent.RetryEvent -> assetsRepository.refresh()
  }.also { Timber.e("handle=$event") }

  /**
   * The subscription goes to the base class's add; handleStopEvent's clear call on the same base
   * is what stops it.
   */
  private fun handleStartEvent(vehicleId: String) = add(
      assetsRepository.observeVehicle(vehicleId)
          .map {
            when (it) {
              Resource.Loading -> LoadingState
              // Errors block the screen only until data has been shown once
              is Resource.Failure -> ErrorState(it.error, !successSeen.get())
              is Resource.Success -> {
                // Set before building the state, so any failure after this point maps to a
                // non-blocking error.
                successSeen.set(true)
                // A null vehicleState yields two empty lists, which makes the fragment show its
                // empty view.
                val vehicleState = it.value.vehicleState
                DataState(
                    vehicleState?.sortedFleetMonitorNotifications() ?: emptyList(),
                    vehicleState?.sortedServiceCareNotifications() ?: emptyList()
                )
              }
            }
          }
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(states::setValue, { throw IllegalStateException("Must not happen. Fix it!") })
  )

  /**
   * Resetting the flag makes the first failure after the next start block the screen again.
   */
  private fun handleStopEvent() {
    successSeen.set(false)
    clear()
  }

  //
  // Functions
  //

  fun states(): LiveData<NotificationsState> = states
}
