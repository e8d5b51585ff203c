/*
 * Builds a plain-text share message for a vehicle and opens the system chooser to send it.
 */
package com.garsatro.pocketfleet.v1.map

import android.app.Activity
import android.content.Intent
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.model.VehicleState

class VehicleShareHelper {

    fun open(activity: Activity, vehicle: Vehicle) {
        // A vehicle without a state is ignored, so no chooser appears.
        vehicle.vehicleState?.let {
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, this@VehicleShareHelper.intentSubject(vehicle.name))
                putExtra(Intent.EXTRA_TEXT, this@VehicleShareHelper.intentData(activity, it, vehicle.name))
            }.also {
                activity.startActivity(Intent.createChooser(it, activity.getString(R.string.new_share)))
            }
        }
    }

    fun intentSubject(name: String) = name

    /**
     * The message holds the localized vehicle label and name, then the address, then the localized
     * position label with the coordinate string and a Google Maps query link. trim drops the outer
     * whitespace. A null address leaves an empty line after the name.
     */
    fun intentData(activity: Activity, vehicleState: VehicleState, vehicleName: String): String {
        val vehicleOut = "${activity.getString(R.string.vehicle)}:\n$vehicleName"
        val geo = Coordinate.geoString(vehicleState.latitude, vehicleState.longitude)
        val geoOut = "${activity.getString(R.string.truck_details_position)}:\n${geo}"
        val gMapUrl = "https://maps.google.com/?q=$geo"
        return ("$vehicleOut\n" +
                "${vehicleState.address ?: ""}\n" +
                "\n" +
                "$geoOut\n" +
                "\n" +
                "$gMapUrl").trim()
    }

}
