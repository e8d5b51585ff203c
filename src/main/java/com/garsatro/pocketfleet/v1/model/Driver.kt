package com.garsatro.pocketfleet.v1.model

import com.garsatro.pocketfleet.v1.drivers.DriverState

/**
 * Equality covers every constructor field, including the mutable names and contact fields, so
 * changing them changes equals and hashCode.
 */
data class Driver(
    val id: String,
    var firstName: String,
    var lastName: String,
    var email: String = "",
    var phone: String = "",
    var cardNumber: String = "",
    val vehicle: Vehicle? = null,
    val driverState: DriverState? = null
) {

    /**
     * The full name of the driver with the first and last names
     * separated by a single space.
     * @return The name of the driver with a space between their first and last name.
     */
    fun name(): String {
        // trim() drops the separator when either name is empty, e.g. "Ana" and "" give "Ana", not
        // "Ana ".
        return "$firstName $lastName".trim()
    }
}
