package com.garsatro.pocketfleet.v1.adapters

import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class VehicleFilterTest {

    @get:Rule
    val standIns = StandInsRule()

    @Test
    fun groupsAndFiltersCountTheMatchesAndFilterTheList() {
        val activity = AppHost.signInToMain()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.trucks
        val texts = { AppHost.visibleTexts(activity) }
        assertTrue(AppHost.runUntil { texts().contains("M-PF 102") })
        fun openFilter(): DialogFragment {
            activity.findViewById<Toolbar>(R.id.action_bar).menu.performIdentifierAction(R.id.action_filter, 0)
            // The result isn't checked here; the cast below fails if the dialog never showed.
            AppHost.runUntil { activity.supportFragmentManager.findFragmentByTag("VehiclesFilterFragment")?.isResumed == true }
            return activity.supportFragmentManager.findFragmentByTag("VehiclesFilterFragment") as DialogFragment
        }
        // The box is looked up by its text in the dialog's own window, which the activity's views
        // don't contain.
        fun checkBox(filter: DialogFragment, text: String) = AppHost.textView(filter.requireDialog().window!!.decorView, text) as CheckBox?

        var filter = openFilter()
        val tabs = filter.requireDialog().findViewById<TabLayout>(R.id.vehicles_filter_tabs)
        assertEquals(listOf("Groups", "Filter"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The first opening starts on the Groups tab.
        assertEquals(0, tabs.selectedTabPosition)
        // Depot Nuremberg holds five vehicles
        assertTrue(AppHost.runUntil { checkBox(filter, "Depot Nuremberg") != null })
        checkBox(filter, "Depot Nuremberg")!!.performClick()
        // Every change reports its count in a toast, matched by its exact text.
        assertTrue(AppHost.runUntil { ShadowToast.getTextOfLatestToast() == "5 vehicles found" })

        // of those, two have a driving driver, and one more an available one
        tabs.getTabAt(1)!!.view.performClick()
        assertTrue(AppHost.runUntil { checkBox(filter, "Driving") != null })
        // All filter choices start unchecked.
        assertTrue(listOf("Vehicles with driver", "Vehicles without driver", "Working", "Resting", "Available")
            .all { checkBox(filter, it)?.isChecked == false })
        checkBox(filter, "Driving")!!.performClick()
        assertTrue(AppHost.runUntil { ShadowToast.getTextOfLatestToast() == "2 vehicles found" })
        checkBox(filter, "Available")!!.performClick()
        // 3 = 2 driving + 1 available: a second state widens the match rather than narrowing it.
        assertTrue(AppHost.runUntil { ShadowToast.getTextOfLatestToast() == "3 vehicles found" })
        filter.dismiss()

        // the list shows them under their group's header
        assertTrue(AppHost.runUntil { texts().contains("Depot Nuremberg") && !texts().contains("M-PF 102") })
        assertTrue(texts().containsAll(listOf("M-PF 101", "M-PF 301", "R-PF 302")))
        // Neither a vehicle outside the match nor the other group's header shows.
        assertFalse(texts().contains("N-PF 402") || texts().contains("Depot Munich"))

        // the dialog opens again on the Filter tab, with the choices kept
        filter = openFilter()
        // Tab 1 is Filter, the tab last left open.
        assertEquals(1, filter.requireDialog().findViewById<TabLayout>(R.id.vehicles_filter_tabs).selectedTabPosition)
        assertTrue(AppHost.runUntil { checkBox(filter, "Driving")?.isChecked == true })
        assertFalse(checkBox(filter, "Resting")!!.isChecked)
    }
}
