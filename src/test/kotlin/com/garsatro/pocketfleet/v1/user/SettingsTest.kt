package com.garsatro.pocketfleet.v1.user

import android.content.Context
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @get:Rule
    val standIns = StandInsRule()

    /** The stand-in keeps the switch that the app sets (it has no getter of its own). */
    private fun crashReportingOn() = FirebaseCrashlytics::class.java.getDeclaredField("collectionEnabled")
        .apply { isAccessible = true }.getBoolean(FirebaseCrashlytics.getInstance())

    @Test
    fun aTapStoresTheOptInShowsTheHintAndSwitchesCrashReportingAndTheBoxesShowTheStoredValues() {
        val main = AppHost.signInToMain()
        AppHost.tapDrawerItem(main, R.id.navigation_drawer_settings)
        var dialog = AppHost.dialog(main, "SettingsFragment")!!
        // Both the box and crash reporting start off.
        assertFalse(dialog.findViewById<CheckBox>(R.id.settings_crashlytics_opt_in).isChecked)
        assertFalse(crashReportingOn())

        AppHost.runUntil(700) { false } // the hint shows for changes, not for the first load
        dialog.findViewById<CheckBox>(R.id.settings_crashlytics_opt_in).performClick()
        assertTrue(AppHost.runUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.app_settings_changed_hint) })
        val stored = main.getSharedPreferences("UserRepository", Context.MODE_PRIVATE)
        // Only the changed opt-in is written; analytics has no stored value.
        assertEquals(mapOf("crashlytics_opt_in" to true), stored.all)
        assertTrue(crashReportingOn())

        (main.supportFragmentManager.findFragmentByTag("SettingsFragment") as DialogFragment).dismiss()
        AppHost.runUntil(1_000) { main.supportFragmentManager.findFragmentByTag("SettingsFragment") == null }
        AppHost.tapDrawerItem(main, R.id.navigation_drawer_settings)
        dialog = AppHost.dialog(main, "SettingsFragment")!!
        // The reopened dialog loads the stored value asynchronously, so the check waits up to 2 s.
        assertTrue(AppHost.runUntil(2_000) { dialog.findViewById<CheckBox>(R.id.settings_crashlytics_opt_in).isChecked })
        assertFalse(dialog.findViewById<CheckBox>(R.id.settings_analytics_opt_in).isChecked)
    }
}
