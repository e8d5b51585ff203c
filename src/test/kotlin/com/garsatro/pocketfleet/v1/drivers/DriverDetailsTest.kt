package com.garsatro.pocketfleet.v1.drivers

import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DriverDetailsTest {

    @get:Rule
    val standIns = StandInsRule(closeMain = true)
    /**
     * The link sits between the app and the backend. Setting down makes the backend unreachable,
     * and fleetRequests counts the requests that got through. It is stopped after each test.
     */
    private val link = NetworkLink(standIns.backend)

    @After
    fun tearDown() {
        link.stop()
    }

    @Test
    fun driverDetailsShowVehicleContactsAndTachographAndRetryAfterAnError() {
        val activity = AppHost.signInToMain()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.drivers
        val texts = { AppHost.visibleTexts(activity) }
        fun open(name: String) {
            // The driver's row has to be in the list before it can be tapped. The details screen
            // counts as open only once its title is the driver's name.
            assertTrue(AppHost.runUntil { AppHost.textView(activity.window.decorView, name) != null })
            AppHost.assetRow(activity, name).performClick()
            assertTrue(AppHost.runUntil { AppHost.screen(activity) == "MainActivity > DriverDetailsFragment" && activity.title == name })
        }
        fun card(id: Int) = activity.findViewById<View>(id).findViewById<TextView>(R.id.card_text)

        // no e-mail address and no phone number: a tap tells so
        open("Greta Fischer")
        assertTrue(AppHost.runUntil { texts().containsAll(listOf("No vehicle assigned", "No e-mail address", "No phone number")) })
        // The tap goes to the card's text view, which holds the e-mail text and its link.
        card(R.id.driver_details_email_card).performClick()
        assertEquals("No e-mail address is stored for this driver", ShadowToast.getTextOfLatestToast())
        card(R.id.driver_details_phone).performClick()
        assertEquals("No phone number is stored for this driver", ShadowToast.getTextOfLatestToast())
        // Back returns to the list so the next driver can be opened.
        activity.onBackPressed()

        open("Anna Berger")
        assertTrue(AppHost.runUntil { card(R.id.driver_details_truck).text.toString() == "M-PF 101" })
        // the tachograph: the state with its duration, and the remaining times (current, day, week, double week)
        assertEquals("Driving 1:35 h", activity.findViewById<TextView>(R.id.driver_state_details_working_state).text.toString())
        // These are in the order of the comment above: current, day, week, double week.
        assertTrue(texts().containsAll(listOf("2:55 h", "4:20 h", "36:50 h", "15:20 h")))

        // the e-mail address opens the mail app, the phone number the dialer
        val email = card(R.id.driver_details_email_card)
        (email.text as Spanned).getSpans(0, email.text.length, URLSpan::class.java).single().onClick(email)
        // Clicking the URLSpan itself is what starts the mail app; a click on the view would not
        // reach the span.
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("mailto:anna.berger@fleet.example", it.data.toString())
        }
        card(R.id.driver_details_phone).performClick()
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            // Only the part after the scheme is compared.
            assertEquals("+49 89 1234501", it.data!!.schemeSpecificPart)
        }

        // the app comes back while the backend can't be reached: an error with a retry
        link.down = true
        // Leaving and coming back makes the screen load its data again, which now fails.
        AppHost.main.pause().stop().restart().resume()
        val error = { AppHost.textView(activity.window.decorView, activity.getString(R.string.error_generic)) }
        assertTrue(AppHost.runUntil { error() != null })
        link.down = false
        // Taken before the retry tap, so the wait proves that a new fleet request was made and not
        // just that the error went away.
        val fetched = link.fleetRequests.get()
        error()!!.performClick()
        assertTrue(AppHost.runUntil { link.fleetRequests.get() > fetched && error() == null })
        assertEquals("M-PF 101", card(R.id.driver_details_truck).text.toString())

        // the vehicle card leads to the vehicle's details
        activity.findViewById<View>(R.id.driver_details_truck).performClick()
        assertTrue(AppHost.runUntil { AppHost.screen(activity) == "MainActivity > TruckDetailsFragment" })
    }
}
