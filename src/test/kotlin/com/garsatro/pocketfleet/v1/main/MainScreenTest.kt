package com.garsatro.pocketfleet.v1.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @get:Rule
    val standIns = StandInsRule()

    @Test
    fun theDrawerTabsAndBackWorkAsTheUserExpects() {
        val activity = AppHost.signInToMain()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        fun screen() = AppHost.screen(activity)
        assertEquals("MainActivity > VehicleMapFragment", screen())

        // The burger opens the drawer; its header shows the signed-in user; back closes it.
        val toolbar = activity.findViewById<Toolbar>(R.id.action_bar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // The drawer slides while the screen draws its frames.
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // Each draw advances the drawer's slide. Without it the drawer never finishes opening.
        assertTrue(AppHost.runUntil { activity.window.decorView.draw(frame); drawer.isDrawerOpen(GravityCompat.START) })
        val account = standIns.signIn.account
        assertEquals("${account.givenName} ${account.familyName}", activity.findViewById<TextView>(R.id.userName).text)
        assertEquals(account.email, activity.findViewById<TextView>(R.id.userEmail).text)
        activity.onBackPressed()
        // isDrawerVisible stays true while the drawer is still sliding shut, so this waits until
        // it is fully closed.
        assertTrue(AppHost.runUntil { activity.window.decorView.draw(frame); !drawer.isDrawerVisible(GravityCompat.START) })

        // Each tab keeps its own stack; reselecting a tab clears it.
        fun shows(expected: String, title: Int = R.string.function_vehicles) =
            assertTrue(AppHost.runUntil { screen() == expected && toolbar.title == activity.getString(title) })
        fun details() = assertTrue(AppHost.runUntil { screen() == "MainActivity > TruckDetailsFragment" && toolbar.title == "M-PF 101" })
        tabs.selectedItemId = R.id.trucks
        shows("MainActivity > AssetListFragment")
        // The details are pushed onto the current tab's stack.
        ScreenNavigator.renderVehicleDetails("960c29c0-aecd-5a70-97f1-445a7889552f", "M-PF 101")
        details()
        tabs.selectedItemId = R.id.drivers
        shows("MainActivity > AssetListFragment", R.string.function_drivers)
        // Back on trucks, the details show again: that tab kept its own stack.
        tabs.selectedItemId = R.id.trucks
        details()
        // Reselecting the active tab clears its stack back to the list.
        tabs.selectedItemId = R.id.trucks
        shows("MainActivity > AssetListFragment")

        // Back pops the tab's stack, then asks once and exits on the second press.
        ScreenNavigator.renderVehicleDetails("960c29c0-aecd-5a70-97f1-445a7889552f", "M-PF 101")
        details()
        activity.onBackPressed()
        shows("MainActivity > AssetListFragment")
        activity.onBackPressed()
        // The first back at a tab's root only shows the exit toast.
        assertTrue(AppHost.runUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.app_exit_confirmation) })
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(AppHost.runUntil { activity.isFinishing })
    }
}
