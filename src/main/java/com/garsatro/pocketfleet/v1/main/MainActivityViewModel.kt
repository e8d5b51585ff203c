/*
 * Turns main-screen events into analytics events, navigation calls, app-scope changes and logout,
 * and publishes the resulting screen state through LiveData. Each view creation rebuilds two
 * subscriptions. Back presses feed RequestRateMonitor, whose states are mapped to State, and the
 * auth-exception stream logs the user out. Only the first creation also subscribes to the
 * what's-new check, which opens the what's-new screen. Logout disposes every subscription, clears
 * user data and auth state, and then emits an intent for the server's logout page.
 */
package com.garsatro.pocketfleet.v1.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.api.ServerSettings
import com.garsatro.pocketfleet.v1.authorization.AuthManager
import com.garsatro.pocketfleet.v1.authorization.MissingScopeException
import com.garsatro.pocketfleet.v1.feedback.FeedbackEmailIntent
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import com.garsatro.pocketfleet.v1.user.ClearUserDataUseCase
import com.garsatro.pocketfleet.v1.user.GetUserUseCase
import com.garsatro.pocketfleet.v1.user.User
import com.garsatro.pocketfleet.v1.util.AppScope
import com.garsatro.pocketfleet.v1.whatsnew.WhatsNewDisplayChecker
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.launch
import timber.log.Timber

class MainActivityViewModel(
    private val getUserUseCase: GetUserUseCase,
    private val clearUserSessionDataUseCase: ClearUserDataUseCase,
    private val feedbackEmailIntent: FeedbackEmailIntent,
    private val authorizationRepository: AuthManager,
    private val exitAppUseCase: RequestRateMonitor,
    private val checkPendingUserNotificationOnWhatsNewChangeUseCase: WhatsNewDisplayChecker,
    private val navigator: ScreenNavigator,
    private val appScope: AppScope,
    private val userTracking: AnalyticsTracker
) : BaseViewModel() {

    /**
     * Backs states(). It has no initial value, so observers get nothing until the monitor or
     * logout sets one. It is written with setValue, which LiveData allows only on the main thread;
     * this is why an observeOn call comes before each subscriber.
     */
    private val mutableStates = MutableLiveData<State>()

    /**
     * Being a PublishSubject, it doesn't replay, so presses made while no monitor is subscribed
     * are lost.
     */
    private val backPressedSubject = PublishSubject.create<Int>()

    /**
     * The back-press and auth subscriptions of the current view, replaced when the view is
     * created again.
     */
    private var viewDisposables = listOf<Disposable>()

    fun states(): LiveData<State> = mutableStates

    /**
     * Re-runs the use case on each read; nothing is cached here.
     */
    val user: User?
        get() = getUserUseCase.execute()

    fun handle(event: Event) {
        when (event) {
            is Event.LogoutClicked -> {
                handleLogoutClicked()
            }

            is Event.FeedbackEntryClicked -> {
                handleFeedbackEntryClicked(event.activity)
            }

            is Event.BackPressedEvent -> {
                handleBackPressed()
            }

            is Event.LifeCycleViewCreatedEvent -> {
                handleViewCreated(event.firstCreation, event.fragmentManager)
            }

            is Event.TabSelected -> {
                handleTabSelected(event.id)
            }

            is Event.AuthErrorEvent -> {
                handleAuthError()
            }

            is Event.WhatsNewEntryClicked -> {
                handleWhatsNewEntryClicked(event.fragmentManager)
            }

            is Event.RatingEntryClicked -> {
                handleRatingEntryClicked(event.fragmentManager)
            }
        }
    }

    /**
     * Auth errors reported by the view are only tracked here; logout is triggered by the
     * auth-exception subscription.
     */
    private fun handleAuthError() {
        userTracking.trackEvent(AnalyticsTracker.AnalyticsEvent.ERROR_USER_AUTH)
    }

    private fun handleBackPressed() {
        // Only the emission signals a press; the value 0 has no meaning within this class.
        backPressedSubject.onNext(0)
    }

    private fun handleFeedbackEntryClicked(activity: Activity) {
        userTracking.trackEvent(AnalyticsTracker.AnalyticsEvent.BUTTON_CLICK_FEEDBACK)
        // Launched in viewModelScope, so the work is cancelled if the view model is cleared first.
        viewModelScope.launch {
            feedbackEmailIntent.open(activity)
        }
    }

    private fun handleLogoutClicked() {
        userTracking.trackEvent(AnalyticsTracker.AnalyticsEvent.BUTTON_CLICK_LOGOUT)
        logout()
    }

    private fun handleRatingEntryClicked(fragmentManager: FragmentManager) {
        navigator.renderRating(fragmentManager)
    }

    private fun handleTabSelected(id: Int) {
        // Tab positions: map = 0, trucks = 1, drivers = 2
        val tab = when (id) {
            R.id.map -> 0
            R.id.trucks -> 1
            R.id.drivers -> 2
            else -> -1
        }
        // Drivers and unknown ids leave the app scope unchanged.
        when (id) {
            R.id.map -> appScope.setMapScope()
            R.id.trucks -> appScope.setVehiclesScope()
        }
        // An id outside the three tabs reaches renderTab as -1. For example, R.id.trucks yields
        // setVehiclesScope() and then renderTab(1).
        navigator.renderTab(tab)
    }

    private fun handleViewCreated(firstCreation: Boolean, fragmentManager: FragmentManager) {
        // Removes the previous view's state and auth subscriptions from the base disposables, so a
        // recreated view doesn't stack duplicate state updates and logout callbacks.
        viewDisposables.forEach { getDisposables()?.remove(it) }
        val stateDisposable = backPressedSubject
            .share()
            .run {
                // RequestRateMonitor gets the shared back-press stream and returns monitor states.
                // Each state is mapped to a State and set on the main thread.
                exitAppUseCase.execute(this)
                    .map(MonitorStateToStateMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { newState -> mutableStates.value = newState },
                        FatalErrorConsumer
                    )
            }
        // Runs on every view creation; the previous view's subscriptions were removed above.
        add(stateDisposable)

        // The what's-new check runs only on first creation. Its disposable stays out of
        // viewDisposables, so later recreations neither repeat it nor remove it.
        if (firstCreation) {
            val whatsNewDisposable = checkPendingUserNotificationOnWhatsNewChangeUseCase.execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleWhatsNewEntryClicked(fragmentManager) },
                    MustNotHappenErrorConsumer
                )
            add(whatsNewDisposable)
        }

        val accessTokenAuxiliaryDisposable = authorizationRepository
            .observeAuthException()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { requestType ->
                    if (requestType is MissingScopeException) {
                        userTracking.trackEvent(AnalyticsTracker.AnalyticsEvent.MISSING_SCOPE_LOGOUT)
                    }
                    logout()
                },
                AccessTokenErrorConsumer
            )

        add(accessTokenAuxiliaryDisposable)
        // Kept so the next view creation can remove exactly these two subscriptions.
        viewDisposables = listOf(stateDisposable, accessTokenAuxiliaryDisposable)

    }

    private fun handleWhatsNewEntryClicked(fragmentManager: FragmentManager) {
        navigator.renderWhatsNew(fragmentManager)
    }

    private fun logout() {
        // Disposes all subscriptions first, so no further monitor states or auth exceptions arrive
        // while the session is torn down.
        getDisposables()?.dispose()
        // blockingGet holds the calling thread until clearing finishes, so auth state is cleared
        // only afterwards; the result is only logged.
        Timber.e("clear user session data = ${clearUserSessionDataUseCase.execute().blockingGet()}")
        authorizationRepository.clearAuthState()
        val cleanUpIntent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(ServerSettings.authBaseUrl() + "logout?type=oidc&commonAuthCallerPath=pof://logout")
            )
        // Set last, so observers receive the logout intent only after local data and auth state
        // are cleared.
        mutableStates.value = State.LogoutBrowserState(cleanUpIntent)
    }

    /**
     * UI inputs dispatched through handle(); each subclass maps to one private handler there.
     */
    sealed class Event {
        object BackPressedEvent : Event()
        data class LifeCycleViewCreatedEvent(val firstCreation: Boolean, val fragmentManager: FragmentManager) :
            Event()

        data class LogoutClicked(val activity: Activity, val requestCode: Int) : Event()
        data class FeedbackEntryClicked(val activity: Activity) : Event()
        data class WhatsNewEntryClicked(val fragmentManager: FragmentManager) : Event()
        data class RatingEntryClicked(val fragmentManager: FragmentManager) : Event()
        data class TabSelected(val id: Int) : Event()
        object AuthErrorEvent : Event()
    }

    /**
     * View states published through states(): the two monitor-driven states and the logout intent.
     */
    sealed class State {
        data class LogoutBrowserState(val intent: Intent) : State()
        object ReadyState : State()
        object IdleState : State()
    }
}
