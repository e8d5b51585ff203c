/*
 * Turns screen lifecycle and click events into driver detail states published through LiveData. A
 * start event subscribes to the repository's driver stream on the io scheduler, maps each Resource
 * to a loading, data or error state, and sets it on the main thread. A stop event resets
 * successSeen and calls the base clear(). successSeen lets the mapping and the stop handler agree
 * on whether data has arrived since the last start. Clicks on empty contact fields produce one-off
 * hint states.
 */
package com.garsatro.pocketfleet.v1.drivers

import android.app.Activity
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.model.Driver
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

class DriverDetailsViewModel(private val assetsRepository: FleetDataRepository, private val dialerIntent: DialerIntent) : BaseViewModel() {

    sealed class DriversEvent {
        data class LifecycleStartEvent(val driverId: String) : DriversEvent()

        object LifecycleStopEvent : DriversEvent()
        object RetryEvent : DriversEvent()
        data class DriversPhoneNumberClicked(val activity: Activity, val phoneNumber: String) : DriversEvent()
        object EmptyEmailAddressClicked : DriversEvent()

    }

    sealed class DriverState {
        object LoadingState : DriverState()
        data class DataState(val driver: Driver) : DriverState()
        /**
         * blocking is true only when no Success has been mapped since the last stop; for example,
         * a failure before any data is blocking, but a failure after data was shown is not.
         */
        data class ErrorState(val throwable: Throwable, val blocking: Boolean) : DriverState()
        data class HintState(@StringRes val hintResId: Int) : DriverState()
    }

    /**
     * Used as the subscription's error handler, because failures are expected as Resource.Failure
     * values; an onError signal throws rather than becoming a state.
     */
    object MustNotHappenErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            throw IllegalStateException("Must not happen. Fix it!")
        }
    }

    private val _states = MutableLiveData<DriverState?>()
    /**
     * Atomic because it is set inside map, which can run off the main thread, and reset by the
     * stop handler.
     */
    private val successSeen: AtomicBoolean = AtomicBoolean(false)

    fun states(): LiveData<DriverState?> {
        return _states
    }

    /**
     * Must run on the main thread because setValue requires it. Active observers get the hint
     * during the first assignment, while an observer that becomes active later sees only null.
     */
    private fun emitHintState(@StringRes hintResId: Int) {
        _states.value = DriverState.HintState(hintResId)
        // Reset right away so the hint is shown only once
        _states.value = null
    }

    private fun handleEmptyEmailAddressClicked() {
        emitHintState(R.string.empty_email_address_hint)
    }

    private fun handlePhoneNumberClick(activity: Activity, phoneNumber: String) {
        // An empty number shows a hint instead of opening the dialer.
        if (phoneNumber.isEmpty()){
            emitHintState(R.string.empty_phone_number_hint)
        } else {
            dialerIntent.open(activity, phoneNumber)
        }
    }

    private fun handleRetry() {
        // Retry emits no state itself; the screen changes only through what observeDriver emits to
        // the start subscription.
        assetsRepository.refresh()
    }

    private fun handleStartEvent(driverId: String) {
        // Each start event adds another subscription, so starts are expected to pair with stop
        // events.
        val disposable = assetsRepository
                .observeDriver(driverId)
                .map { resource ->
                    when (resource) {
                        Resource.Loading -> DriverState.LoadingState
                        is Resource.Failure -> DriverState.ErrorState(resource.error, !successSeen.get())
                        is Resource.Success -> {
                            successSeen.set(true)
                            DriverState.DataState(resource.value)
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result -> _states.value = result },
                        MustNotHappenErrorConsumer
                )

        add(disposable)
    }

    private fun handleStopEvent() {
        // Reset first so that the first failure after the next start counts as blocking again.
        successSeen.set(false)
        clear()
    }

    fun handle(event: DriversEvent) {
        when (event) {
            is DriversEvent.LifecycleStartEvent -> handleStartEvent(event.driverId)
            is DriversEvent.LifecycleStopEvent -> handleStopEvent()
            is DriversEvent.RetryEvent -> handleRetry()
            is DriversEvent.DriversPhoneNumberClicked -> handlePhoneNumberClick(event.activity, event.phoneNumber)
            is DriversEvent.EmptyEmailAddressClicked -> handleEmptyEmailAddressClicked()
        }
    }
}
