/*
 * Holds the latest drivers and vehicles together with a revision count and the time of the last
 * update.
 */
package com.garsatro.pocketfleet.v1.assets

import com.garsatro.pocketfleet.v1.model.Driver
import com.garsatro.pocketfleet.v1.model.Vehicle
import java.util.Date
import java.util.concurrent.atomic.AtomicLong

class FleetData {

  /**
   * Starts at 0 and goes up by one on each update call.
   */
  private val revision = AtomicLong()
  /**
   * Stays 0 until the first update, so toString shows the epoch start before then.
   */
  private val updatedAt = AtomicLong()

  var drivers: List<Driver> = listOf()
  var vehicles: List<Vehicle> = listOf()


  override fun toString(): String {
    return "FleetData(revision=${revision}, updatedAt=${Date(updatedAt.get() )}) #drivers=${drivers.size} #vehicles=${vehicles.size}"
  }

  /**
   * The counters are advanced before the two lists are replaced.
   */
  fun update(drivers: List<Driver>, vehicles: List<Vehicle>) {
    revision.getAndIncrement();
    updatedAt.set(System.currentTimeMillis())
    this.drivers = drivers
    this.vehicles = vehicles
  }
}
