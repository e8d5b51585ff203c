package com.garsatro.pocketfleet.v1.legal

import android.app.Dialog
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.garsatro.pocketfleet.v1.start.StartActivity
import com.garsatro.stubserver.SignInServer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LegalTest {

    @get:Rule
    val standIns = StandInsRule()
    /**
     * Each test writes its own remote config file.
     */
    private val remoteConfig = File.createTempFile("remote-config", ".json")

    @After
    fun tearDown() {
        // Cleared and deleted so later tests in the same JVM don't read this config.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
        remoteConfig.delete()
    }

    @Test
    fun theNewLinksForTheAccountsCountryOpenInACustomTabAndTheLicensesInTheWebView() {
        remoteConfig.writeText("""{"use_new_legal_pages": "true"}""")
        // Set before the activity starts, because the splash reads the remote config from this
        // file.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, remoteConfig.path)
        val app = RuntimeEnvironment.getApplication()
        // a returning user: the onboarding is done; the splash fetches the remote config
        app.getSharedPreferences("StartFlowRepository", Context.MODE_PRIVATE).edit().putBoolean("initial_app_start", false).commit()
        val start = Robolectric.buildActivity(StartActivity::class.java)
        // Signed in before setup(), so the start flow already finds a session.
        AppHost.signIn(start.get())
        start.setup()
        assertTrue(AppHost.runUntil { start.get().isFinishing })
        val main = AppHost.follow(start.get()) as FragmentActivity

        AppHost.tapDrawerItem(main, R.id.navigation_drawer_legal)
        val dialog = AppHost.dialog(main, "LegalFragment")!!
        val list = dialog.findViewById<RecyclerView>(R.id.legal_list)
        assertTrue(AppHost.runUntil { list.childCount == 4 })
        assertEquals(listOf(R.string.imprint, R.string.terms_conditions, R.string.privacy_policy, R.string.licenses).map { app.getString(it) },
            AppHost.visibleTexts(list))

        list.getChildAt(0).performClick()
        val tab = shadowOf(app).nextStartedActivity
        assertEquals("https://legal.example/en/app-content/pocketfleet/imprint?noCookie=1", tab.data.toString())
        // The session extra shows the link opened as a Custom Tab, not a plain browser view.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))

        list.getChildAt(3).performClick()
        // The licenses open in an activity of the app itself, with a WebView on a bundled asset.
        val licenses = AppHost.follow(main)!!
        assertEquals(app.getString(R.string.licenses), licenses.findViewById<Toolbar>(R.id.action_bar).title.toString())
        assertEquals("file:///android_asset/open_source_licenses.html",
            shadowOf(licenses.findViewById<WebView>(R.id.licenses_content)).lastLoadedUrl)
    }
}

@RunWith(RobolectricTestRunner::class)
class LegalErrorTest {

    @get:Rule
    val standIns = StandInsRule(SignInServer.Account(accountId = "acc-unknown"))

    @Test
    fun anAccountThatCantBeReadShowsTheErrorScreen() {
        val main = AppHost.signInToMain()
        AppHost.tapDrawerItem(main, R.id.navigation_drawer_legal)
        val dialog: Dialog = AppHost.dialog(main, "LegalFragment")!!
        assertTrue(AppHost.runUntil { dialog.findViewById<View>(R.id.error_screen).visibility == View.VISIBLE })
        assertTrue(AppHost.visibleTexts(dialog.findViewById<View>(R.id.error_screen)).contains(main.getString(R.string.error_generic)))
    }
}
