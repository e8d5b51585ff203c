/*
 * Drives the login screen as a small state machine: the fragment sends LoginEvent values to
 * handle, and results come back as LoginState values on one LiveData. A login click checks
 * connectivity, then asks the OAuth facade for an authorization intent on an IO thread. The
 * fragment launches that intent and returns the result as AuthorizationResult, which the facade
 * turns into success or failure. A register click opens an external link instead of starting the
 * auth flow, and each Rx subscription is passed to add from BaseViewModel.
 */
package com.garsatro.pocketfleet.v1.authorization

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.errors.ErrorMapper
import com.garsatro.pocketfleet.v1.legal.LinkOpener
import com.garsatro.pocketfleet.v1.main.MainAppService
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker.AnalyticsEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.openid.appauth.AuthorizationException
import timber.log.Timber

class LoginViewModel(
		private val oAuthFacade: OAuthFacade,
		private val networkHelper: MainAppService,
		private val htmlLinkOpener: LinkOpener,
		private val userTracking: AnalyticsTracker
) : BaseViewModel() {

	/**
	 * Written only with setValue, which must run on the main thread, so the Rx callbacks below
	 * switch there with observeOn before updating it.
	 */
	private val states = MutableLiveData<LoginState>()

	fun handle(event: LoginEvent) {
		when (event) {
			is LoginEvent.LoginClicked -> handleLoginClicked()
			is LoginEvent.RegisterClicked -> handleRegisterClicked()
			is LoginEvent.AuthorizationResult -> handleAuthorizationResult(event.intent)
			is LoginEvent.LifecycleViewCreated -> handleViewCreated(event.sessionExpired)
		}
		Timber.v("handle=$event")
	}

	fun states(): MutableLiveData<LoginState> = states

	private fun handleViewCreated(sessionExpired: Boolean) {
		// A false flag leaves the state untouched, so a normal start emits nothing and the screen
		// keeps its default look.
		if (sessionExpired) states.setValue(LoginState.ErrorState(R.string.error_session_expired))
	}

	private fun handleLoginClicked() {
		if (networkHelper.isOnline()) {
			userTracking.trackEvent(AnalyticsEvent.BUTTON_CLICK_LOGIN)
			startAuthFlow()
		} else {
			userTracking.trackEvent(AnalyticsEvent.ERROR_CONNECTION)
			states.setValue(LoginState.ErrorState(R.string.error_network))
		}
	}

	private fun handleRegisterClicked() {
		if (networkHelper.isOnline()) {
			userTracking.trackEvent(AnalyticsEvent.BUTTON_CLICK_REGISTER)
			htmlLinkOpener.open("https://portal.example/register")
		} else {
			userTracking.trackEvent(AnalyticsEvent.ERROR_CONNECTION)
			states.setValue(LoginState.ErrorState(R.string.error_network))
		}
	}

	private fun handleAuthorizationResult(intent: Intent?) {
		// Set before the facade runs, so the progress view shows while the returned response is
		// processed.
		states.setValue(LoginState.Loading)
		add(oAuthFacade.handleAuthorizationResponse(intent)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{ states.setValue(LoginState.Done) },
						{ throwable ->
							// this AppAuth error puts the screen back to idle instead of reporting it
							if (throwable == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW) {
								states.setValue(LoginState.Idle)
							} else {
								// Unlike cancellation, any other failure is tracked and then
								// mapped by ErrorMapper to a string resource for the snack.
								userTracking.trackError(throwable)
								states.setValue(LoginState.ErrorState(ErrorMapper.i18n(throwable)))
							}
						}
				)
		)
	}

	private fun startAuthFlow() {
		states.setValue(LoginState.Loading)
		add(oAuthFacade.createAuthorizationRequestIntent()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{ intent -> states.setValue(LoginState.AuthorizeState(intent)) },
						{ throwable ->
							userTracking.trackError(throwable)
							// Every failure is tracked first; a missing activity to handle the
							// intent gets a browser-specific message, and anything else goes
							// through ErrorMapper.
							when (throwable) {
								is ActivityNotFoundException ->	states.setValue(LoginState.ErrorState(R.string.error_login_unsupported_browser))
								else -> states.setValue(LoginState.ErrorState(ErrorMapper.i18n(throwable)))
							}
						}
				))
	}

	sealed class LoginEvent {
		object LoginClicked : LoginEvent()
		object RegisterClicked : LoginEvent()
		data class LifecycleViewCreated(val sessionExpired: Boolean) : LoginEvent()
		/**
		 * Nullable because onActivityResult may deliver no data; the value is handed to the facade
		 * unchanged.
		 */
		data class AuthorizationResult(val intent: Intent?) : LoginEvent()
	}

	sealed class LoginState {
		object Idle : LoginState()
		object Loading : LoginState()
		object Done : LoginState()
		data class ErrorState(val resId: Int): LoginState()
		/**
		 * Holds the intent that the fragment starts for a result under its authorization request
		 * code.
		 */
		data class AuthorizeState(val intent: Intent): LoginState()
	}
}
