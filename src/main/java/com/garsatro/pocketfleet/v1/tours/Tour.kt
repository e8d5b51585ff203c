/*
 * Models a tour built from driver orders and derives what a list row shows: an icon and a label
 * for its status, and the earliest start across all its tasks. Tours sort by status first, then by
 * earliest start, so the declaration order of TourStatus decides list order.
 */
package com.garsatro.pocketfleet.v1.tours

import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.model.VehicleCategory
import java.util.Date

data class Tour constructor(
  val id: String,
  val title: String,
  val driverOrders: List<DriverOrder>,
  val status: TourStatus,
  val externalId: String? = null,
  val additionalInformation: String? = null,
  val modified: Date? = null,
  val driverId: String? = null,
  val vehicleId: String? = null,
  val vehicleCategory: VehicleCategory? = null,
  val vehicleLicensePlate: String? = null
) : Comparable<Tour> {

  private val tasksFromTour: List<Any>
    get() = driverOrders.flatMap { driverOrder -> driverOrder.tasks }

  /**
   * Only entries that are Task count, since tasks are typed Any; the result is null when no such
   * task has an earliest start.
   */
  val earliestStart: Date?
    get():Date? = tasksFromTour.filterIsInstance<Task>().mapNotNull{it.earliestStart}.minOrNull()

  /**
   * PLANNING and CANCELLED map to -1, here and in statusStringRes.
   */
  val statusIconRes: Int
    get() = when (status) {
      TourStatus.NEW -> R.drawable.ic_icon_tour_status_new
      TourStatus.ACCEPTED -> R.drawable.ic_icon_tour_status_accepted
      TourStatus.STARTED -> R.drawable.ic_icon_tour_status_started
      TourStatus.COMPLETED -> R.drawable.ic_icon_tour_status_completed
      else -> -1
    }

  val statusStringRes: Int
    get() = when (status) {
      TourStatus.NEW -> R.string.tour_status_new
      TourStatus.ACCEPTED -> R.string.tour_status_accepted
      TourStatus.STARTED -> R.string.tour_status_started
      TourStatus.COMPLETED -> R.string.tour_status_completed
      else -> -1
    }

  val isVisible: Boolean
    get() = VISIBLE_STATUSES.contains(status)

  override fun compareTo(other: Tour): Int {
    // First, compare by status
    val statusComparison = status.compareTo(other.status)
    if (statusComparison != 0) {
      return statusComparison
    }
    // Then, compare by earliest time stamp
    val thisTimestamp = this.earliestStart ?: Date(Long.MAX_VALUE)
    val otherTimestamp = other.earliestStart ?: Date(Long.MAX_VALUE)
    return thisTimestamp.compareTo(otherTimestamp)
  }

  companion object {

    enum class TourStatus {
      NEW,
      ACCEPTED,
      STARTED,
      COMPLETED,
      PLANNING,
      CANCELLED
    }

    /**
     * Leaves out PLANNING and CANCELLED, the two statuses that have no icon or label.
     */
    val VISIBLE_STATUSES: List<TourStatus> = listOf(
      TourStatus.NEW,
      TourStatus.ACCEPTED,
      TourStatus.STARTED,
      TourStatus.COMPLETED
    )
  }
}
