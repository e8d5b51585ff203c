package com.garsatro.pocketfleet.v1.notification

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.NetworkLink
import com.garsatro.pocketfleet.host.StandInsRule
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class NotificationsTest {

    @get:Rule
    val standIns = StandInsRule(closeMain = true)
    private val link = NetworkLink(standIns.backend)

    @After
    fun tearDown() {
        link.stop()
    }

    @Test
    fun aVehiclesNotificationsShowInTheirListsOrAsEmptyAndRefreshAfterAnError() {
        val activity = AppHost.signInToMain()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.trucks
        val texts = { AppHost.visibleTexts(activity) }
        fun openNotifications(vehicle: String) {
            assertTrue(AppHost.runUntil { AppHost.textView(activity.window.decorView, vehicle) != null })
            AppHost.assetRow(activity, vehicle).performClick()
            assertTrue(AppHost.runUntil { AppHost.screen(activity) == "MainActivity > TruckDetailsFragment" && activity.title == vehicle })
            activity.findViewById<Toolbar>(R.id.action_bar).menu.performIdentifierAction(R.id.action_notifications, 0)
            assertTrue(AppHost.runUntil { AppHost.screen(activity) == "MainActivity > NotificationsFragment" })
        }
        fun visibility(id: Int) = activity.findViewById<View>(id).visibility

        // an old position of a vehicle that hasn't moved for long: two fleet-monitor notifications
        openNotifications("N-PF 402")
        assertTrue(AppHost.runUntil { texts().contains("Vehicle has not moved for more than a week") })
        assertTrue(texts().containsAll(listOf(activity.getString(R.string.truck_details_fleetmonitor),
            "Position is more than an hour old")))
        assertEquals(View.GONE, visibility(R.id.notifications_service_care_section))
        assertEquals(View.GONE, visibility(R.id.notifications_empty))
        // Twice: notifications back to the details, then the details back to the truck list.
        activity.onBackPressed()
        activity.onBackPressed()

        // none: the empty state
        openNotifications("M-PF 101")
        assertTrue(AppHost.runUntil { texts().contains("No notifications") })
        assertEquals(View.GONE, visibility(R.id.notifications_fleet_monitor_section))

        // the app comes back while the backend can't be reached: an error, and a refresh from it
        link.down = true
        // A full trip through background and back makes the screen load again while the link is
        // down.
        AppHost.main.pause().stop().restart().resume()
        val error = { AppHost.textView(activity.window.decorView, activity.getString(R.string.error_generic)) }
        assertTrue(AppHost.runUntil { error() != null })
        link.down = false
        // Taken before the retry, so a later, higher count proves the retry fetched again.
        val fetched = link.fleetRequests.get()
        error()!!.performClick()
        assertTrue(AppHost.runUntil { link.fleetRequests.get() > fetched && error() == null })
        assertTrue(texts().contains("No notifications"))
    }
}
