package com.garsatro.pocketfleet.v1.start

import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.garsatro.pocketfleet.v1.authorization.AuthManager
import com.garsatro.pocketfleet.v1.authorization.LoginActivity
import com.garsatro.pocketfleet.v1.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @get:Rule
    val standIns = StandInsRule()

    @Test
    fun afterOnboardingTheSplashOpensLoginWithoutASessionAndRefreshesASessionIntoTheMainScreen() {
        val koin = GlobalContext.get().koin
        // Skips the welcome screens so the splash decides between login and main.
        koin.get<StartFlowRepository>().markOnboardingDone()

        val withoutSession = AppHost.launch()
        assertTrue(AppHost.runUntil { withoutSession.isFinishing })
        assertEquals(LoginActivity::class.java.name, shadowOf(withoutSession).nextStartedActivity.component!!.className)

        AppHost.signIn(withoutSession)
        // Taken before the next start so the refresh can be seen as a new token.
        val bearer = koin.get<AuthManager>().bearer()
        val withSession = AppHost.launch()
        assertTrue(AppHost.runUntil { withSession.isFinishing })
        // Starting with a session refreshes it, so the bearer changes.
        assertNotEquals(bearer, koin.get<AuthManager>().bearer())
        // The splash finishes itself and hands over to the main activity.
        assertTrue(AppHost.screen(AppHost.follow(withSession)!!).startsWith(MainActivity::class.java.simpleName))
    }
}
