package com.garsatro.pocketfleet.v1.start

import android.widget.Button
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.garsatro.pocketfleet.v1.authorization.LoginActivity
import com.garsatro.pocketfleet.v1.model.UserPreferences
import com.garsatro.pocketfleet.v1.user.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @get:Rule
    val standIns = StandInsRule()

    @Test
    fun welcomeThenImprovementStoresTheYesForBothOptInsMarksOnboardingDoneAndOpensLogin() {
        val activity = AppHost.launch()
        assertTrue(AppHost.runUntil { AppHost.screen(activity) == "StartActivity > WelcomeFragment" })
        activity.findViewById<Button>(R.id.onboarding_btn).performClick()
        assertTrue(AppHost.runUntil { AppHost.screen(activity) == "StartActivity > ImprovementFragment" })
        assertTrue(AppHost.visibleTexts(activity).contains(activity.getString(R.string.onboarding_improvement_sub)))

        activity.findViewById<Button>(R.id.onboarding_btn).performClick()
        // The second tap opens login and finishes the start screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // A new subscription gets exactly one value: both opt-ins stored as yes.
        val preferences = GlobalContext.get().koin.get<UserRepository>().observeUserPreferences().test()
        assertEquals(listOf(UserPreferences(crashlyticsOptIn = true, analyticsOptIn = true)), preferences.values())

        // With onboarding done, the next start goes straight to login.
        val nextStart = AppHost.launch()
        assertTrue(AppHost.runUntil { nextStart.isFinishing })
        assertEquals(LoginActivity::class.java.name, shadowOf(nextStart).nextStartedActivity.component!!.className)
    }
}
