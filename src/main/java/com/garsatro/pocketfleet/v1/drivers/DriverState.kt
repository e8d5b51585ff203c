/*
 * Holds one sampled set of a driver's working state and driving-time minutes. It derives the
 * remaining daily and two-week minutes from the raw totals and turns the remaining values into
 * fractions of fixed limits for display. A missing input gives a null derived value and a zero
 * ratio. A sample counts as stale once more than five minutes have passed since its timestamp.
 */
package com.garsatro.pocketfleet.v1.drivers

import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * @param driverId non-null
 * @param timestamp non-null time of sample
 */
data class DriverState(
    val driverId: String,
    val vehicleId: String?,
    val workingState: WorkingState?,
    /** We only display it in case [workingState]  is non-null */
    val currentWorkingStateDuration: Int?,
    /** remaining driving time in minutes */
    val remainingCurrentDrivingTime: Int?,
    val remainingDrivingTimeOfCurrentWeek: Int?,
    val dailyDrivingTimesExceeded: Int?,
    val drivingTimePreviousAndCurrentWeek: Int?,
    val currentDailyDrivingTime: Int?,
    val timestamp: Date,
) {
    /**
     * Five thousand four hundred minutes minus the minutes driven over two weeks, with no lower
     * bound: 3000 gives 2400.
     */
    val remainingDrivingTimeOfDoubleWeek = drivingTimePreviousAndCurrentWeek
        ?.let { DOUBLE_WEEK_MINUTES - it }

    val remainingDrivingTimeOfCurrentDay = currentDailyDrivingTime
        ?.let {
            // Fewer than two exceeded days allow 600 minutes, otherwise 540, clamped at zero. For
            // example, 500 driven with one exceeded day gives 100, with two gives 40, and 560 with
            // two gives 0.
            max(
                (if ((dailyDrivingTimesExceeded?:0) < 2) MAXIMAL_DAILY_INCREASED_DRIVING_TIME else MAXIMAL_DAILY_DRIVING_TIME) - it, 0
            )
        }

    /** @return true in case no remaining driving time is defined */
    fun absentData() = remainingCurrentDrivingTime == null &&
            remainingDrivingTimeOfCurrentDay == null &&
            remainingDrivingTimeOfCurrentWeek == null &&
            remainingDrivingTimeOfDoubleWeek == null

    /**
     * The default parameter lets callers pass a fixed time. Stale means more than 300000 ms after
     * the sample.
     */
    fun outdated(now: Long = System.currentTimeMillis()) = now - timestamp.time > TimeUnit.MINUTES.toMillis(5L)

    fun remainingCurrentDrivingTimeRatio() = (remainingCurrentDrivingTime ?: 0) / 270f // relative to 4.5 hours
    /**
     * The divisor is always the 600-minute limit, so a 540-minute day peaks at 0.9.
     */
    fun remainingDailyDrivingTimeTotalRatio() = (remainingDrivingTimeOfCurrentDay
        ?: 0) / MAXIMAL_DAILY_INCREASED_DRIVING_TIME.toFloat()

    fun remainingDoubleWeeklyDrivingTimeTotalRatio() = (remainingDrivingTimeOfDoubleWeek
        ?: 0) / DOUBLE_WEEK_MINUTES.toFloat()

    fun remainingWeeklyDrivingTimeTotalRatio() = (remainingDrivingTimeOfCurrentWeek
        ?: 0) / TimeUnit.HOURS.toMinutes(56L).toFloat()

    companion object {
        val DOUBLE_WEEK_MINUTES = TimeUnit.HOURS.toMinutes(90L).toInt()

        val MAXIMAL_DAILY_DRIVING_TIME = TimeUnit.HOURS.toMinutes(9L).toInt() // regular case
        val MAXIMAL_DAILY_INCREASED_DRIVING_TIME = TimeUnit.HOURS.toMinutes(10L).toInt() // exceptional case
    }
}
