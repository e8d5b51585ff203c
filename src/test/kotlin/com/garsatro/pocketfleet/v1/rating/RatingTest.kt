package com.garsatro.pocketfleet.v1.rating

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.garsatro.pocketfleet.v1.main.MainActivity
import com.garsatro.stubserver.SignInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowView

@RunWith(RobolectricTestRunner::class)
class RatingTest {

    @get:Rule
    val standIns = StandInsRule(SignInServer.Account(accountId = "acc-br-1")) // a Latin American account

    @After
    fun tearDown() {
        ShadowView.setUseRealViewAnimations(false) // Robolectric keeps it for the next tests otherwise
    }

    private fun openRating(): Pair<MainActivity, Dialog> {
        // Robolectric's own stepping of view animations never ends the dialog's endless decorative
        // ones (the bobbing icon, the pulsing satellites); Android's own apply them as they draw.
        ShadowView.setUseRealViewAnimations(true)
        val main = AppHost.signInToMain()
        AppHost.tapDrawerItem(main, R.id.navigation_drawer_rating)
        return main to AppHost.dialog(main, "Rating")!!
    }

    private fun stars(dialog: Dialog) = dialog.findViewById<RatingBarView>(R.id.rating_rating_bar)

    /** Taps the rate button; the chosen panel slides in over the rating bar, the other stays aside. */
    private fun rate(dialog: Dialog, shown: Int, aside: Int): View {
        dialog.findViewById<View>(R.id.rating_rating_bar_rate_button).performClick()
        val panel = dialog.findViewById<View>(shown)
        // Waits up to 3 s for the slide: the chosen panel ends at 0 and the rating bar moves off
        // to the left.
        assertTrue(AppHost.runUntil(3_000) { panel.translationX == 0f && dialog.findViewById<View>(R.id.rating_bar).translationX < 0f })
        // The other panel stays off to the right.
        assertTrue(dialog.findViewById<View>(aside).translationX > 0f)
        return panel
    }

    @Test
    fun fourStarsArePresetAndFourOrFiveLeadToTheStorePage() {
        val (main, dialog) = openRating()
        // The dialog opens with four stars already set.
        assertEquals(4, stars(dialog).rating())
        stars(dialog).findViewById<View>(R.id.rating_star_5).performClick()
        assertEquals(5, stars(dialog).rating())

        val panel = rate(dialog, shown = R.id.play_store, aside = R.id.feedback)
        panel.findViewById<View>(R.id.rating_rate_button).performClick()
        // Rating 4 or 5 closes the dialog and opens the app's store page.
        assertTrue(AppHost.runUntil { !dialog.isShowing })
        assertEquals("market://details?id=com.garsatro.pocketfleet",
            shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun lessThanFourLeadsToTheFeedbackEmail() {
        val (main, dialog) = openRating()
        stars(dialog).findViewById<View>(R.id.rating_star_2).performClick()
        assertEquals(2, stars(dialog).rating())

        val panel = rate(dialog, shown = R.id.feedback, aside = R.id.play_store)
        panel.findViewById<View>(R.id.rating_rate_button).performClick()
        // The intent is started and the dialog closed in separate steps, so both are waited for.
        assertTrue(AppHost.runUntil { shadowOf(main).peekNextStartedActivity() != null && !dialog.isShowing })
        // The email goes through a chooser; the SENDTO intent is its EXTRA_INTENT.
        val email = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("br-feedback@sample-app.example", email.data!!.schemeSpecificPart) // the account's address
    }
}
