/*
 * Matches a driver whose name or vehicle name contains the keyword, ignoring case; a missing
 * vehicle name never matches.
 */
package com.garsatro.pocketfleet.v1.drivers

import com.garsatro.pocketfleet.v1.model.Driver

public object DriverFilters {

  public val nameAndVehicleNameFilter: (Driver, String) -> Boolean = { driver, keyword ->
    driver.name().contains(keyword, ignoreCase = true) ||
        driver.vehicle?.name?.contains(keyword, ignoreCase = true) ?: false
  }
}
