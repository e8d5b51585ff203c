/*
 * Lists the four values a vehicle's category can take.
 */
package com.garsatro.pocketfleet.v1.model

enum class VehicleCategory {
    BUS,
    TRUCK,
    VAN,
    TRAILER
}
