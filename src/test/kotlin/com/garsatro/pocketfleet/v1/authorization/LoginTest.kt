package com.garsatro.pocketfleet.v1.authorization

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.garsatro.pocketfleet.v1.main.MainActivity
import com.garsatro.pocketfleet.v1.start.StartFlowRepository
import net.openid.appauth.AuthorizationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val standIns = StandInsRule()

    @Test
    fun loginIsRefusedOfflineRegistersInTheBrowserIsIdleAfterACancelAndSignsInToTheMainScreen() {
        // With onboarding done, the start screen hands over to login.
        GlobalContext.get().koin.get<StartFlowRepository>().markOnboardingDone()
        val start = AppHost.launch()
        // The start activity finishes once it has started the next one.
        assertTrue(AppHost.runUntil { start.isFinishing })
        val login = AppHost.follow(start)!!
        AppHost.runUntil { AppHost.screen(login) == "LoginActivity > LoginFragment" }
        AppHost.installBrowser(login)
        val app = RuntimeEnvironment.getApplication()
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the network can be restored after the offline step.
        val network = connectivityManager.activeNetworkInfo
        val connectivity = shadowOf(connectivityManager)

        // No active network: login is refused with the network error.
        connectivity.setActiveNetworkInfo(null)
        login.findViewById<View>(R.id.login_login_btn).performClick()
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(login).contains(login.getString(R.string.error_network)) })

        connectivity.setActiveNetworkInfo(network)
        login.findViewById<View>(R.id.login_register_btn).performClick()
        // Registration opens the portal page in a browser.
        assertEquals("https://portal.example/register", shadowOf(app).nextStartedActivity.dataString)

        val cancelled = authorize(login)
        // A cancelled flow returns to idle: progress hidden, login button shown again.
        shadowOf(login).receiveResult(cancelled, Activity.RESULT_CANCELED,
            AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.toIntent())
        assertTrue(AppHost.runUntil { login.findViewById<View>(R.id.progress_screen).visibility == View.GONE })
        assertTrue(login.findViewById<View>(R.id.login_login_btn).isShown)

        val request = authorize(login)
        // A successful result finishes login and opens MainActivity.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, AppHost.signInResult(request))
        assertTrue(AppHost.runUntil { login.isFinishing })
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    /** Taps login and returns the authorization request that the screen starts for a result. */
    private fun authorize(login: Activity): Intent {
        // Lets 1_000 ms pass before tapping login.
        AppHost.runUntil(1_000) { false }
        login.findViewById<View>(R.id.login_login_btn).performClick()
        var request: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in request when first
        // seen.
        assertTrue(AppHost.runUntil { shadowOf(login).nextStartedActivity?.also { request = it } != null })
        // The progress screen shows while the authorization runs.
        assertTrue(login.findViewById<View>(R.id.progress_screen).isShown)
        return request!!
    }
}
