/*
 * Runs the app's start flow in one container: splash first, then a mandatory update screen, the
 * two onboarding screens, login, or the main screen. Fragments report back through the three
 * listener interfaces this activity implements. StartFlowViewModel turns the splash flags into a
 * StartAction.
 */
package com.garsatro.pocketfleet.v1.start

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.authorization.LoginActivity
import com.garsatro.pocketfleet.v1.main.MainActivity
import com.garsatro.pocketfleet.v1.mandatoryupdate.MandatoryAppUpdateFragment
import com.garsatro.pocketfleet.v1.ui.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class StartActivity : AppCompatActivity(), SplashDoneListener, WelcomeListener,
    ImprovementDoneListener {

    private val startViewModel: StartFlowViewModel by viewModel()

    companion object {
        val INTENT_KEY: String = "PERMISSIONS_REQUIRED"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.start_activity)

        // On recreation the fragment manager restores the current fragment, so the splash is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.start_container, SplashFragment())
                .commit()
        }
    }

    override fun handleSplashDone(result: SplashResult) {
        when (startViewModel.splashResultToAction(
            result.appUpdateRequired,
            result.authorizedUser
        )) {
            StartAction.Login -> {
                startLogin()
            }
            StartAction.MainFlow -> {
                continueWithMainFlow()
            }
            StartAction.AppUpdate -> {
                startAppUpdate()
            }
            StartAction.OnboardingFlow -> {
                startOnboardingFlow()
            }
            // The splash stays shown and nothing further happens here.
            StartAction.Improvement, StartAction.Nothing -> Unit
        }
    }

    private fun continueWithMainFlow() {
        startActivity(MainActivity.createIntent(this))
        // Finishing drops the start flow, so back does not return to the splash.
        finish()
    }

    private fun startAppUpdate() {
        replaceFragment { MandatoryAppUpdateFragment() }
    }

    private fun startLogin() {
        startActivity(LoginActivity.createIntent(this))
        finish()
    }

    private fun startOnboardingFlow() {
        replaceFragment { WelcomeFragment() }
    }

    /**
     * Replace removes whatever occupies the container, whether splash or welcome.
     */
    fun replaceFragment(fragmentConstructor: () -> BaseFragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.start_container, fragmentConstructor())
            .commit()
    }

    override fun welcomeDone() {
        replaceFragment { ImprovementFragment() }
    }

    /**
     * Onboarding ends at login whichever consent answer was given.
     */
    override fun improvementDone() {
        startLogin()
    }
}
