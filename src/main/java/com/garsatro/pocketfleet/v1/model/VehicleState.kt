package com.garsatro.pocketfleet.v1.model

import com.garsatro.pocketfleet.v1.map.Coordinate
import com.garsatro.pocketfleet.v1.notification.FleetMonitorNotification
import com.garsatro.pocketfleet.v1.notification.Notification
import com.garsatro.pocketfleet.v1.notification.ServiceCareNotification
import java.util.Date
import kotlin.math.roundToInt

/**
 * Only notifications is mutable, and equals and hashCode include its current contents, so adding
 * notifications changes both.
 */
data class VehicleState(
    val vehicleId: String,
    val driverId: String = "",
    val latitude: Double,
    val longitude: Double,
    val address: String? = null,
    val bearing: Int = 0,
    val speed: Int = 0,
    val mileage: Double,
    val fuelLevel: Double? = null,
    val stateOfCharge: Double? = null,
    val electricRange: Double? = null,
    val updatedAt: Date,

    val notifications: MutableList<Notification> = mutableListOf(),

    val driver: Driver? = null
) {
    /**
     * The number of exceptions.
     */
    fun numberOfExceptions() = notifications.count { it.isException }

    /**
     * The number of warnings.
     */
    fun numberOfWarnings() = notifications.count { it.isWarning }

    /**
     * Returns a new list of sorted [FleetMonitorNotification] notifications.
     */
    fun sortedFleetMonitorNotifications() =
        notifications.filterIsInstance<FleetMonitorNotification>()
            .sortedWith(ExceptionFirstComparator())

    /**
     * Returns a new list of sorted [ServiceCareNotification] notifications.
     */
    fun sortedServiceCareNotifications() =
        notifications.filterIsInstance<ServiceCareNotification>()
            .sortedWith(
                compareBy(
                    NonExceptionSelector,
                    DueDateSelector,
                    DueDistanceSelector
                )
            )

    /**
     * Compares two [FleetMonitorNotification] objects and ensures exceptions are listed before other notifications.
     */
    class ExceptionFirstComparator<T> : Comparator<T> {
        // Arguments are passed as (b, a) so that true sorts before false, putting exceptions
        // first. Any element that is not a FleetMonitorNotification throws ClassCastException.
        override fun compare(a: T, b: T) =
            compareValues((b as FleetMonitorNotification).isException, (a as FleetMonitorNotification).isException)
    }

    /**
     * Returns true if the [ServiceCareNotification] object is _not_ an exception.
     */
    private object NonExceptionSelector : (ServiceCareNotification) -> Comparable<*> {
        /**
         * false sorts before true, so negating isException places exceptions ahead of other
         * service notifications.
         */
        override fun invoke(it: ServiceCareNotification) = !it.isException
    }

    /**
     * Returns the [ServiceCareNotification.dueDate] or a date far in the future if the due date is `null`.
     */
    private object DueDateSelector : (ServiceCareNotification) -> Comparable<*> {
        /**
         * A null due date maps to the latest representable Date, so undated notifications sort
         * after every dated one rather than failing the comparison.
         */
        override fun invoke(it: ServiceCareNotification) = it.dueDate ?: Date(Long.MAX_VALUE)
    }

    /**
     * Returns the notification's due distance.
     */
    private object DueDistanceSelector : (ServiceCareNotification) -> Comparable<*>? {
        /**
         * Only breaks ties left by the exception flag and the due date; compareBy orders a null
         * value before any non-null one.
         */
        override fun invoke(it: ServiceCareNotification) = it.dueDistance
    }

    /**
     * Returns the vehicle's current location coordinate.
     */
    fun coordinate(): Coordinate = Coordinate(latitude, longitude)

    /**
     * Returns the vehicle's fuel level as an integer.
     */
    fun fuelLevelAsInt(): Int? = fuelLevel?.roundToInt()

    /**
     * Adds the given list of notifications to the current list.
     */
    fun addNotifications(notifications: List<Notification>) {
        // Mutates the list shared by this instance; copies made with copy() keep the same list
        // unless a new one is passed, so additions show up in both.
        this.notifications.addAll(notifications)
    }

    /**
     * Whether the vehicle is currently moving.
     */
    fun isMoving(): Boolean = speed > 0

    /**
     * Returns the vehicle's mileage as an integer.
     */
    fun mileageAsInt(): Int = mileage.roundToInt()
}
