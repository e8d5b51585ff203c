/*
 * Base type for notifications, where one exception flag decides the category, so isException and
 * isWarning are always opposite.
 */
package com.garsatro.pocketfleet.v1.notification

abstract class Notification(
  open val assetId: String = "",
  open val name: String = "",
  open val exception: Boolean
) {
  val isException: Boolean
    get() = exception
  val isWarning: Boolean
    get() = !exception
}
