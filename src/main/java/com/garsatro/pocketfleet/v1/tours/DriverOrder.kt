/*
 * Models a driver order with untyped tasks, an optional status and an annotated location.
 */
package com.garsatro.pocketfleet.v1.tours

data class DriverOrder(
  val id: String,
  val name: String,
  val tasks: List<Any>,
  val status: DriverOrderStatus?,
  val location: Annotated
) {
  companion object {
    enum class DriverOrderStatus {
      TODO, IN_PROGRESS, DONE
    }
  }
}
