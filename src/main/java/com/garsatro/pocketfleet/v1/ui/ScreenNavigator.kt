/*
 * A process-wide singleton that routes screen changes in two ways. Stacked screens are pushed onto
 * or popped from the FragNavController held in controller. Dialog-style screens are shown directly
 * on the FragmentManager the caller passes in. Every controller call is null-safe: before
 * controller is assigned, the push, pop, tab and clear calls do nothing and currentStack returns
 * an empty list. Driver details, notifications, vehicle details and the pop use slide animations,
 * while the driving history and map pushes use the controller's own defaults.
 */
package com.garsatro.pocketfleet.v1.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.adapters.TruckDetailsFragment
import com.garsatro.pocketfleet.v1.adapters.VehicleFilterFragment
import com.garsatro.pocketfleet.v1.drivers.DriverDetailsFragment
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryFragment
import com.garsatro.pocketfleet.v1.legal.LegalFragment
import com.garsatro.pocketfleet.v1.map.Coordinate
import com.garsatro.pocketfleet.v1.map.MapConfig
import com.garsatro.pocketfleet.v1.map.VehicleMapFragment
import com.garsatro.pocketfleet.v1.notification.NotificationsFragment
import com.garsatro.pocketfleet.v1.rating.RatingFragment
import com.garsatro.pocketfleet.v1.user.SettingsFragment
import com.garsatro.pocketfleet.v1.whatsnew.WhatsNewDialogFragment
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavTransactionOptions

object ScreenNavigator {

    /**
     * A new options object is built on each call rather than shared between transactions.
     */
    private fun defaultFragmentOptions(): FragNavTransactionOptions = FragNavTransactionOptions.newBuilder()
        .apply {
            customAnimations(
                R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right
            )
        }.build()

    /**
     * Nothing here assigns it, and while it is null every method that goes through it is a no-op.
     */
    var controller: FragNavController? = null

    fun clearStack() {
        controller?.clearStack()
    }

    fun currentStack(): List<Fragment> {
        return controller?.currentStack ?: listOf()
    }

    fun renderDriverDetails(driverId: String, driverName: String) {
        controller?.apply {
            pushFragment(
                DriverDetailsFragment(driverId, driverName),
                defaultFragmentOptions()
            )
        }
    }

    /**
     * Returns the pushFragment result, or null when no controller is set, and passes no custom
     * animations.
     */
    fun renderDrivingHistory(vehicleId: String, vehicleName: String = "", coordinate: Coordinate) =
        controller?.pushFragment(
            DrivingHistoryFragment(vehicleId, vehicleName, coordinate),
        )

    /**
     * Shown as a dialog on the given manager under a fixed tag, independent of controller and its
     * stacks.
     */
    fun renderLegal(fragmentManager: FragmentManager) {
        LegalFragment().show(fragmentManager, "LegalFragment")
    }

    fun renderNotifications(vehicleId: String, vehicleName: String) {
        controller?.apply {
            pushFragment(
                NotificationsFragment(vehicleId, vehicleName),
                defaultFragmentOptions()
            )
        }
    }

    /**
     * The Elvis operator turns a missing controller into Unit, so callers get either popFragment's
     * result or Unit.
     */
    fun renderPreviousScreen() = controller?.popFragment(defaultFragmentOptions()) ?: Unit

    fun renderRating(fragmentManager: FragmentManager) {
        RatingFragment().show(fragmentManager, "Rating")
    }

    fun renderSettings(fragmentManager: FragmentManager) {
        SettingsFragment().show(fragmentManager, "SettingsFragment")
    }

    fun renderTab(index: Int) {
        controller?.switchTab(index)
    }

    fun renderVehicleDetails(vehicleId: String, vehicleName: String = "") {
        controller?.apply {
            pushFragment(
                TruckDetailsFragment(vehicleId, vehicleName),
                defaultFragmentOptions()
            )
        }
    }

    fun renderVehicleMapDetails(mapConfig: MapConfig) =
        controller?.pushFragment(
            VehicleMapFragment.withMapConfig(mapConfig)
        )

    fun renderVehiclesFilter(fragmentManager: FragmentManager) {
        VehicleFilterFragment().show(fragmentManager, "VehiclesFilterFragment")
    }

    fun renderWhatsNew(fragmentManager: FragmentManager) {
        WhatsNewDialogFragment().show(fragmentManager, "WhatsNew")
    }

}
