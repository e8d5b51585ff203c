package com.garsatro.pocketfleet.v1.feedback

import android.content.Intent
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.garsatro.pocketfleet.v1.util.BuildInfo
import com.garsatro.stubserver.SignInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @get:Rule
    val standIns = StandInsRule(SignInServer.Account(accountId = "acc-br-1"))

    @Test
    fun feedbackOpensAnEmailChooserToTheLatamAddressWithTheVersionAndTheDetails() {
        val main = AppHost.signInToMain()
        AppHost.tapDrawerItem(main, R.id.navigation_drawer_feedback)

        // The chooser is started asynchronously, so its arrival is awaited before it is read.
        assertTrue(AppHost.runUntil { shadowOf(main).peekNextStartedActivity() != null })
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("br-feedback@sample-app.example", email.data!!.schemeSpecificPart)
        // The subject holds the version name alone. The body adds the version code and the
        // account.
        assertEquals(BuildInfo.versionName(), email.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = email.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.contains("Account: ${standIns.signIn.account.email}"))
        assertTrue(body, body.contains("App version: ${BuildInfo.versionName()} (${BuildInfo.versionCode()})"))
    }
}
