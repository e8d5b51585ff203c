/*
 * Turns AssetState records into VehicleState models, filling defaults for missing readings and
 * deriving localized notifications from the currentness and movement ratings. The Context is used
 * only to read notification text from string resources. Every notification of one state carries
 * that state's timestamp.
 */
package com.garsatro.pocketfleet.v1.adapters

import android.content.Context
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.model.VehicleState
import com.garsatro.pocketfleet.v1.model2.AssetState
import com.garsatro.pocketfleet.v1.model2.Notifications
import com.garsatro.pocketfleet.v1.model2.Notifications.Currentness
import com.garsatro.pocketfleet.v1.model2.Notifications.Movement
import com.garsatro.pocketfleet.v1.notification.FleetMonitorNotification
import com.garsatro.pocketfleet.v1.notification.Notification
import java.util.Date

class PositionMapper(
    private val context: Context
) {

    fun map(dto: AssetState): VehicleState {
        // A missing event time falls back to the current time, which also stamps the
        // notifications, so a state with no timestamp appears fresh.
        val timestamp = dto.eventTimestamp ?: Date()
        // A missing driver id becomes an empty string and missing bearing, speed and mileage
        // become zero, while fuel, charge, range and address pass through unchanged.
        return VehicleState(
            vehicleId = dto.assetId.toString(),
            driverId = dto.driverId?.toString().orEmpty(),
            latitude = dto.latitude,
            longitude = dto.longitude,
            address = dto.address,
            bearing = dto.bearing ?: 0,
            speed = dto.speed ?: 0,
            mileage = dto.mileage ?: 0.0,
            fuelLevel = dto.fuelLevel,
            stateOfCharge = dto.stateOfCharge,
            electricRange = dto.electricRange,
            updatedAt = timestamp,
            notifications = mapNotifications(dto.notifications, timestamp)
        )
    }

    fun map(dtos: List<AssetState>): List<VehicleState> {
        return dtos.map { map(it) }
    }

    /**
     * Builds at most two notifications, currentness first and movement second; a null
     * Notifications object or any rating other than WARNING or EXCEPTION adds nothing, so the list
     * may be empty.
     */
    private fun mapNotifications(
        notificationsDto: Notifications?,
        timestamp: Date
    ): MutableList<Notification> {
        val notifications = mutableListOf<Notification>()

        when (notificationsDto?.currentness) {
            // WARNING gives a non-exception entry with the medium text and EXCEPTION an exception
            // entry with the low text; for example, currentness EXCEPTION plus movement WARNING
            // yields two entries.
            Currentness.WARNING -> {
                notifications.add(
                    FleetMonitorNotification(
                        exception = false,
                        name = context.getString(R.string.rating_currentness_medium),
                        timestamp = timestamp
                    )
                )
            }

            Currentness.EXCEPTION -> {
                notifications.add(
                    FleetMonitorNotification(
                        exception = true,
                        name = context.getString(R.string.rating_currentness_low),
                        timestamp = timestamp
                    )
                )
            }

            else -> {
            }
        }

        when (notificationsDto?.movement) {
            Movement.WARNING -> {
                notifications.add(
                    FleetMonitorNotification(
                        exception = false,
                        name = context.getString(R.string.rating_movement_medium),
                        timestamp = timestamp
                    )
                )
            }

            Movement.EXCEPTION -> {
                notifications.add(
                    FleetMonitorNotification(
                        exception = true,
                        name = context.getString(R.string.rating_movement_low),
                        timestamp = timestamp
                    )
                )
            }

            else -> {
            }
        }

        return notifications
    }
}
