/*
 * Notification that also carries a timestamp, passing its name and exception flag to the base
 * class.
 */
package com.garsatro.pocketfleet.v1.notification

import java.util.Date

data class FleetMonitorNotification(
  override val exception: Boolean,
  override val name: String,
  val timestamp: Date
) : Notification(name = name, exception = exception)
