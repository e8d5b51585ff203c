package com.garsatro.pocketfleet.v1.mandatoryupdate

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.view.View
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.garsatro.pocketfleet.v1.util.BuildInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MandatoryUpdateTest {

    @get:Rule
    val standIns = StandInsRule()
    /**
     * The file and the property are set while the test object is constructed, before anything
     * launches.
     */
    private val remoteConfig = File.createTempFile("remote-config", ".json").apply {
        // The current build's version is in the list, so this build must update.
        writeText("""{"android_mandatory_app_update_versions": "[\"1.0.0\",\"${BuildInfo.versionNameInternal()}\"]",
            "android_mandatory_app_update_message": "Version ${BuildInfo.versionNameInternal()} has ended. Please update."}""")
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, path)
    }

    @After
    fun tearDown() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
        remoteConfig.delete()
    }

    @Test
    fun aListedVersionShowsTheUpdateScreenWhoseButtonOpensTheStore() {
        val activity = AppHost.launch()
        assertTrue(AppHost.runUntil { AppHost.screen(activity) == "StartActivity > MandatoryAppUpdateFragment" })
        assertTrue(AppHost.runUntil { AppHost.visibleTexts(activity).contains("Version ${BuildInfo.versionNameInternal()} has ended. Please update.") })

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // With activity checks on, an intent that no installed app resolves makes the start fail.
        // The installed browser therefore takes the web URL.
        app.checkActivities(true)
        AppHost.installBrowser(activity)
        activity.findViewById<View>(R.id.info_screen_button).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.garsatro.pocketfleet", app.nextStartedActivity.dataString)

        val store = ComponentName("org.example.store", "org.example.store.Store")
        // Once an app handles market: links, the same button opens the store link instead.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = store.packageName })
        shadowOf(activity.packageManager).addActivityIfNotPresent(store)
        shadowOf(activity.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("market")
        })
        // Runs the loopers for a second with a condition that never holds.
        AppHost.runUntil(1_000) { false }
        activity.findViewById<View>(R.id.info_screen_button).performClick()
        assertEquals("market://details?id=com.garsatro.pocketfleet", app.nextStartedActivity.dataString)
    }
}
