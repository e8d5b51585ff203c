/*
 * Exposes the user's crash-reporting and analytics opt-in settings to a screen and records changes
 * to them. On construction it subscribes to the preferences use case, maps each result to a data
 * state and posts it into LiveData on the main thread. The subscription is passed to the base
 * class through add. UI events go through handle, which stores the new flag in the repository and
 * sends a tracking event on opt-in. The stored change then returns through the observed stream as
 * a new state.
 */
package com.garsatro.pocketfleet.v1.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garsatro.pocketfleet.v1.model.UserPreferences
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Manages user preferences
 */
class UserPreferencesViewModel(
    private val observeUserPreferencesNotificationFlagUseCase: ObserveUserPreferencesUseCase,
    private val userRepository: UserRepository,
    private val userTracking: AnalyticsTracker
) : BaseViewModel() {

  /**
   * Backing field for states(); it is written only from the main thread, because setValue requires
   * that.
   */
  private val states = MutableLiveData<UserPreferencesViewState>()

  init {
    observeUserPreferences()
  }

  private fun handleAnalyticsOptInChanged(optIn: Boolean) {
    // Only the analytics argument is given, so the crashlytics flag stays as stored.
    userRepository.storeUserPreferences(optInAnalytics = optIn)
    if (optIn) {
      // The event is sent after storing, and opting out sends no event.
      userTracking.trackEvent(AnalyticsTracker.AnalyticsEvent.USER_TRACKING_ACTIVE)
    }
  }

  private fun handleCrashlyticsOptInChanged(optIn: Boolean) {
    userRepository.storeUserPreferences(optInCrashlytics = optIn)
    if (optIn) {
      userTracking.trackEvent(AnalyticsTracker.AnalyticsEvent.CRASH_REPORTING_ACTIVE)
    }
  }

  private fun observeUserPreferences() {
    val disposable =
        observeUserPreferencesNotificationFlagUseCase.execute()
            .map { UserPreferencesViewState.UserPreferencesDataState(it.first, it.second) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { states.setValue(it) },
                { throw IllegalStateException("MUST not happen. Fix it!", it) })
    // Hands the subscription to BaseViewModel through add.
    add(disposable)
  }

  /**
   * The when covers every case of the sealed event class, so a new event type must get a branch
   * here.
   */
  fun handle(event: UserPreferencesEvent) =
      when (event) {
        is UserPreferencesEvent.CrashlyticsOptInChanged -> handleCrashlyticsOptInChanged(event.optIn)
        is UserPreferencesEvent.AnalyticsOptInChanged -> handleAnalyticsOptInChanged(event.optIn)
      }

  fun states(): LiveData<UserPreferencesViewState> = states

  sealed class UserPreferencesEvent {
    data class CrashlyticsOptInChanged(val optIn: Boolean) : UserPreferencesEvent()
    data class AnalyticsOptInChanged(val optIn: Boolean) : UserPreferencesEvent()
  }

  sealed class UserPreferencesViewState {
    data class UserPreferencesDataState(
        val userPreferences: UserPreferences,
        val renderHint: Boolean
    ) : UserPreferencesViewState()
  }
}
