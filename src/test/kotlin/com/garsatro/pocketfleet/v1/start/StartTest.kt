package com.garsatro.pocketfleet.v1.start

import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val standIns = StandInsRule()

    @Test
    fun aFreshInstallStartsOnTheSplashAndMovesOnToTheWelcomeScreen() {
        val activity = AppHost.launch()
        // The splash shows at once on launch, before any time passes.
        assertEquals("StartActivity > SplashFragment", AppHost.screen(activity))

        // It then moves on to the welcome screen by itself.
        assertTrue(AppHost.runUntil { AppHost.screen(activity) == "StartActivity > WelcomeFragment" })
        assertTrue(AppHost.visibleTexts(activity).contains(activity.getString(R.string.login_welcome_main)))
    }
}
