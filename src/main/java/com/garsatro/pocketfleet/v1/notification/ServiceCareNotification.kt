/*
 * Service-care notification for an asset, adding an optional due date, a dueAtDay flag and an
 * optional due distance.
 */
package com.garsatro.pocketfleet.v1.notification

import java.util.Date

data class ServiceCareNotification(
        override val assetId: String,
        override val name: String,
        override val exception: Boolean = false,
        val dueDate: Date? = null,
        val dueAtDay: Boolean = false,
        val dueDistance: Long? = null

) : Notification(assetId, name, exception)
