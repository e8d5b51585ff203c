/*
 * Hosts the login screen: button taps and the result of the authorization activity become events
 * for LoginViewModel, and each state it publishes is rendered here. A session-expired flag passed
 * through the companion factory is read once in onViewCreated. It is then removed from the
 * arguments so that a recreated view does not show the error again. An authorization state
 * launches the returned intent for a result, and the reply comes back through onActivityResult
 * under the same request code.
 */
package com.garsatro.pocketfleet.v1.authorization

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.authorization.LoginViewModel.LoginState
import com.garsatro.pocketfleet.v1.main.MainActivity
import com.garsatro.pocketfleet.v1.ui.BaseFragment
import com.garsatro.pocketfleet.v1.ui.ViewStateRenderer
import com.garsatro.pocketfleet.v1.ui.setDebounceClickListener
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import kotlinx.android.synthetic.main.login_screen.*
import org.koin.android.ext.android.getKoin
import timber.log.Timber

class LoginFragment : BaseFragment (R.layout.login_screen) {

	private val viewModel: LoginViewModel by lazy {
		getKoin().get<LoginViewModel>()
	}

	private lateinit var progressErrorRenderer: ViewStateRenderer
	/**
	 * Ties startActivityForResult in renderAuthorizeState to the check in onActivityResult;
	 * results with any other code go to the superclass.
	 */
	private val authorizationRequestCode = 23
	/**
	 * Bundle key shared by the companion factory, which writes it, and onViewCreated, which reads
	 * and then removes it.
	 */
	private val argsKeyInitialError = "args_session_expired"

	override fun screenName()= AnalyticsTracker.Screen.LOGIN_REGISTER

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		progressErrorRenderer =	ViewStateRenderer(progress_screen, error_screen)

		setupUI()
		observeViewModel()
		val sessionExpired = arguments?.getBoolean(argsKeyInitialError, false) ?: false
		arguments?.remove(argsKeyInitialError)
		viewModel.handle(LoginViewModel.LoginEvent.LifecycleViewCreated(sessionExpired))
	}

	private fun observeViewModel() {
		// Null states are skipped, and each non-null state is passed to render.
		viewModel.states().observe(this) { state ->
			state?.let {
				render(it)
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (requestCode == authorizationRequestCode) {
			viewModel.handle(LoginViewModel.LoginEvent.AuthorizationResult(data))
		} else {
			super.onActivityResult(requestCode, resultCode, data)
		}
	}

	private fun render(state: LoginState) {
		when (state) {
			is LoginState.Idle -> renderIdle()
			is LoginState.ErrorState -> renderError(state.resId)
			is LoginState.AuthorizeState -> renderAuthorizeState(state.intent)
			is LoginState.Done -> renderMain()
			is LoginState.Loading -> renderBusy()
		}
		Timber.v( "render=$state")
	}

	private fun renderIdle() {
		progressErrorRenderer.hide()
	}

	private fun renderBusy() {
		progressErrorRenderer.renderProgress()
	}

	private fun renderError(resId: Int) {
		progressErrorRenderer.renderSnack(resId)
	}

	private fun renderAuthorizeState(intent: Intent) {
		startActivityForResult(intent, authorizationRequestCode)
	}

	/**
	 * The hosting activity is finished first; if the fragment has no context, the activity still
	 * finishes but MainActivity is not started.
	 */
	private fun renderMain() {
		activity?.finish()
		context?.let {
			startActivity(MainActivity.createIntent(it))
		}
	}

	private fun setupUI() {
		login_login_btn.setDebounceClickListener {
			viewModel.handle(LoginViewModel.LoginEvent.LoginClicked)
		}
		login_register_btn.setDebounceClickListener {
			viewModel.handle(LoginViewModel.LoginEvent.RegisterClicked)
		}
	}

	companion object {
		/**
		 * Lets callers write LoginFragment(true); the default of false means no session-expired
		 * error is shown on open.
		 */
		operator fun invoke(sessionExpired: Boolean = false) = LoginFragment().apply {
			val args = Bundle()
			args.putBoolean(argsKeyInitialError, sessionExpired)
			arguments = args
		}
	}
}
