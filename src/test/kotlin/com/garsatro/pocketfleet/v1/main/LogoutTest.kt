package com.garsatro.pocketfleet.v1.main

import android.app.Activity
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.v1.adapters.VehicleGroup
import com.garsatro.pocketfleet.v1.adapters.VehicleGroupRepository
import com.garsatro.pocketfleet.v1.api.ServerSettings
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.authorization.AuthErrorListener
import com.garsatro.pocketfleet.v1.authorization.AuthManager
import com.garsatro.pocketfleet.v1.authorization.LoginActivity
import com.garsatro.pocketfleet.v1.start.StartFlowRepository
import com.garsatro.pocketfleet.v1.util.NamedQualifier
import com.garsatro.stubserver.FleetBackendServer
import com.garsatro.stubserver.SignInServer
import com.garsatro.stubserver.StandIns
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    /**
     * Each test starts its own servers, since one needs a different account. The pair is assigned
     * first so tearDown can stop it.
     */
    private lateinit var standIns: Pair<SignInServer, FleetBackendServer>
    private val koin get() = GlobalContext.get().koin

    @After
    fun tearDown() {
        // Koin is stopped so the next test builds a fresh graph.
        stopKoin()
        standIns.first.stop()
        standIns.second.stop()
    }

    @Test
    fun logoutFromTheDrawerClearsTheUsersDataOpensTheLogoutPageThenLogin() {
        standIns = StandIns.start()
        val main = mainScreen()
        val fleet = koin.get<FleetDataRepository>()
        val groups = koin.get<VehicleGroupRepository>(NamedQualifier(VehicleGroupRepository::class, "vehicles"))
        // A selected group is stored first so the logout's clearing can be seen.
        groups.updateVehicleGroup(VehicleGroup("Trucks", selected = true)).blockingAwait()

        main.findViewById<NavigationView>(R.id.drawer_nav_view).menu.performIdentifierAction(R.id.navigation_drawer_logout, 0)
        val logoutPage = shadowOf(main).nextStartedActivity
        assertEquals(ServerSettings.authBaseUrl() + "logout?type=oidc&commonAuthCallerPath=pof://logout", logoutPage.dataString)
        // Logout resets the polling result and the selected groups, and it empties the id token.
        // This happens before the logout page is even loaded.
        assertEquals("Success: 0, 0", fleet.getLatestFleetDataPollingResult())
        assertEquals(emptySet<VehicleGroup>(), groups.selectedVehicleGroups())
        assertEquals("", koin.get<AuthManager>().idToken())

        assertEquals("pof://logout", AppHost.browse(logoutPage.dataString))
        // Only the logout page's result leads on to login.
        shadowOf(main).receiveResult(logoutPage, Activity.RESULT_OK, null)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun aMissingScopeAnswerLogsOutThroughTheLogoutPage() {
        // This account lacks scopes beyond openid, profile and email. The app logs out on its own
        // when it meets that answer.
        standIns = StandIns.start(StandIns.defaultAccount.copy(scopes = listOf("openid", "profile", "email")))
        val main = mainScreen()

        // The app opens the logout page by itself, with no tap.
        assertTrue(AppHost.runUntil { shadowOf(main).peekNextStartedActivity() != null })
        val logoutPage = shadowOf(main).nextStartedActivity
        assertEquals(ServerSettings.authBaseUrl() + "logout?type=oidc&commonAuthCallerPath=pof://logout", logoutPage.dataString)
        assertEquals("", koin.get<AuthManager>().idToken())
        shadowOf(main).receiveResult(logoutPage, Activity.RESULT_OK, null)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun anAuthErrorOpensLoginWithTheSessionExpiredMessageOnce() {
        standIns = StandIns.start()
        val main = mainScreen()

        (main as AuthErrorListener).onAuthError()
        assertTrue(main.isFinishing)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        val expired = login.get().getString(R.string.error_session_expired)
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(login.get()).contains(expired) })
        login.recreate()
        // Runs the loopers for a second with a condition that never holds.
        AppHost.runUntil(1_000) { false }
        // The recreated screen must not show the message a second time.
        assertFalse(AppHost.visibleTexts(login.get()).contains(expired))
    }

    /** Signs in after onboarding and starts the app again, which opens the main screen. */
    private fun mainScreen(): Activity {
        // Marked done so the first launch goes to sign-in and not to onboarding.
        koin.get<StartFlowRepository>().markOnboardingDone()
        val first = AppHost.launch()
        AppHost.signIn(first)
        assertTrue(AppHost.runUntil { first.isFinishing })
        // Drops the activity the first launch started. The second launch then leads to the main
        // screen.
        shadowOf(first).nextStartedActivity
        val start = AppHost.launch()
        assertTrue(AppHost.runUntil { start.isFinishing })
        return AppHost.follow(start)!!.also { assertTrue(AppHost.screen(it).startsWith("MainActivity")) }
    }
}
