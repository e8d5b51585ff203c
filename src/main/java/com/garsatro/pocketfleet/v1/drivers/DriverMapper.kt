/*
 * Converts model2 driver DTOs to app Driver objects, keeping list order.
 */
package com.garsatro.pocketfleet.v1.drivers

import com.garsatro.pocketfleet.v1.model.Driver

class DriverMapper {

    /**
     * Null firstname, email and phone become empty strings; lastname and identification pass
     * through unchanged.
     */
    private fun mapDriver(dto: com.garsatro.pocketfleet.v1.model2.Driver) = Driver(
            dto.id.toString(),
            dto.firstname ?: "",
            dto.lastname,
            dto.email ?: "",
            dto.phone ?: "",
            dto.identification
    )

    fun mapDrivers(items: List<com.garsatro.pocketfleet.v1.model2.Driver>): List<Driver> {
        return items.map { mapDriver(it) }
    }
}
