package com.garsatro.pocketfleet.v1.whatsnew

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.garsatro.pocketfleet.v1.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WhatsNewTest {

    @get:Rule
    val standIns = StandInsRule()

    @Test
    fun whatsNewOpensOnceAfterAnUpdateAndFromTheDrawerListingTheEntriesPerVersion() {
        val app = RuntimeEnvironment.getApplication()
        // the version whose entries the user saw last, before the update
        val prefs = app.getSharedPreferences("WhatsNewRepository", Context.MODE_PRIVATE)
        prefs.edit().putString("user_notified", "1.6").commit()
        val main = AppHost.signInToMain()

        var dialog = AppHost.dialog(main, "WhatsNew")!!
        val entries = listOf(app.getString(R.string.version_title, "1.6"), "Driving history",
            "See the route and the events of the last hours for each vehicle.", "Driver details",
            "Remaining driving times at a glance.", app.getString(R.string.version_title, "1.7"), "Map layers")
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(dialog.window!!.decorView).containsAll(entries) })
        assertEquals("1.7", prefs.getString("user_notified", null))
        (main.supportFragmentManager.findFragmentByTag("WhatsNew") as DialogFragment).dismiss()

        val next = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app)).setup().get()
        assertNull(AppHost.dialog(next, "WhatsNew"))

        AppHost.tapDrawerItem(next, R.id.navigation_drawer_whats_new)
        dialog = AppHost.dialog(next, "WhatsNew")!!
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(dialog.window!!.decorView).containsAll(entries) })
    }
}
