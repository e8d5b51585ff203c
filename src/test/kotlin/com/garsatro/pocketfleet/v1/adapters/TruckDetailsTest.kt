package com.garsatro.pocketfleet.v1.adapters

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.ChipGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class TruckDetailsTest {

    @get:Rule
    val standIns = StandInsRule()

    @Test
    fun vehicleDetailsShowTheStateAndLeadToDriverNotificationsAndHistory() {
        val activity = AppHost.signInToMain()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.trucks
        // The row is the name's text view's grandparent; null while the name isn't shown.
        fun row(name: String) = AppHost.textView(activity.window.decorView, name)?.parent?.parent as View?
        fun shows(screen: String) = assertTrue(AppHost.screen(activity), AppHost.runUntil { AppHost.screen(activity) == "MainActivity > $screen" })
        assertTrue(AppHost.runUntil { row("M-PF 202") != null })
        row("M-PF 202")!!.performClick()
        shows("TruckDetailsFragment")
        assertTrue(AppHost.visibleTexts(activity).toString(), AppHost.runUntil { activity.title == "M-PF 202" })
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

        assertEquals("54310 km", text(R.id.truck_details_milage))
        // Only the unit is fixed; the number is not checked.
        assertTrue(text(R.id.truck_details_speed).endsWith(" km/h"))
        // This vehicle shows its state of charge and electric range instead of fuel.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.truck_details_fuel_card).visibility)
        // Accepts "64 %" as well as "64.0 %", so either number format passes; the same holds for
        // the range below.
        assertTrue(text(R.id.truck_details_state_of_charge).matches(Regex("64(\\.0)? %")))
        assertTrue(text(R.id.truck_details_electric_range).matches(Regex("151(\\.0)? km")))
        assertEquals("Am Gewerbepark 9, 80331 Munich, Germany", text(R.id.truck_details_position))
        val driverCard = activity.findViewById<View>(R.id.truck_details_driver_card)
        assertEquals("David Koch", driverCard.findViewById<TextView>(R.id.name).text.toString())
        val chips = activity.findViewById<ChipGroup>(R.id.truck_details_vehicle_groups)
        assertEquals(listOf("Depot Munich"), (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() })
        // no source of tours: none shows
        assertEquals(View.GONE, activity.findViewById<View>(R.id.truck_details_tours_most_significant_tour).visibility)

        // the driver card leads to the driver's details, the notifications action to the
        // vehicle's notifications, the position card to the driving history
        driverCard.performClick()
        shows("DriverDetailsFragment")
        // Each back step must return to the vehicle's details before the next action.
        activity.onBackPressed()
        shows("TruckDetailsFragment")
        // The action runs through the toolbar menu, not through a click on a view.
        activity.findViewById<Toolbar>(R.id.action_bar).menu.performIdentifierAction(R.id.action_notifications, 0)
        shows("NotificationsFragment")
        activity.onBackPressed()
        shows("TruckDetailsFragment")
        activity.findViewById<View>(R.id.truck_details_position_card).performClick()
        shows("DrivingHistoryFragment")
    }
}
