/*
 * Exposes the update-screen state to the fragment and turns its button event into a Play Store
 * launch through OpenPlayStoreUseCase. The message comes from the repository on an io thread and
 * is posted to states on the main thread. This happens once, in init, and only when the feature
 * flag is enabled; otherwise states never gets a value.
 */
package com.garsatro.pocketfleet.v1.mandatoryupdate

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.garsatro.pocketfleet.v1.features.FeatureFlag
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MandatoryAppUpdateViewModel constructor(
        private val openPocketFleetInGooglePlayUseCase: OpenPlayStoreUseCase,
        private val remoteConfigRepository: MandatoryUpdateRepository
) : BaseViewModel() {

    private val states = MutableLiveData<ViewState>()

    sealed class ViewState {
        data class UpdateMessageState(val message: String) : ViewState()
    }

    sealed class MandatoryUpdateEvent {
        data class UpdateAppButtonClickedEvent(val activity: Activity) : MandatoryUpdateEvent()
    }

    init {
        if (FeatureFlag.CONFIGURABLE_MANDATORY_UPDATE_MESSAGE.enabled) {
            observeUpdateMessage()
        }
    }

    private fun observeUpdateMessage() {
        // Single.just in the repository captures the message when this runs, at construction; if
        // no fetch has succeeded yet, this emits the repository's initial message, not the remote
        // one.
        val disposable = remoteConfigRepository.appUpdateMessage()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { message -> states.value = ViewState.UpdateMessageState(message) }
        add(disposable)
    }

    private fun onUpdateAppButtonClicked(activity: Activity) = openPocketFleetInGooglePlayUseCase.execute(activity)

    fun handle(event: MandatoryUpdateEvent) {
        when (event) {
            is MandatoryUpdateEvent.UpdateAppButtonClickedEvent -> onUpdateAppButtonClicked(event.activity)
        }
    }

    /**
     * Returns the same instance that observeUpdateMessage writes to, so the fragment's observer
     * sees those values.
     */
    fun states(): MutableLiveData<ViewState> = states
}
