/*
 * Renders Notification items in a RecyclerView as one AdapterDelegate of a mixed item list. It
 * claims positions holding a Notification, inflates notification_list_item, and on each bind fills
 * the icon, title and details views, looking each up by id. The icon follows only the exception
 * flag and the title is the name. The details depend on the concrete subtype: a formatted
 * timestamp for FleetMonitorNotification, or due date and due distance for
 * ServiceCareNotification.
 */
package com.garsatro.pocketfleet.v1.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.AdapterDelegate
import com.garsatro.pocketfleet.v1.ui.NullableTextView
import com.garsatro.pocketfleet.v1.ui.getString
import com.garsatro.pocketfleet.v1.ui.visibleOrInvisible
import com.garsatro.pocketfleet.v1.util.DateFormatter

internal class NotificationsAdapterDelegate : AdapterDelegate<List<Any?>> {

  /**
   * Matches every Notification subtype, so onBindViewHolder's cast holds for any position this
   * returns true for.
   */
  override fun isForViewType(items: List<Any?>, position: Int) = items[position] is Notification

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val v = LayoutInflater.from(parent.context)
      .inflate(R.layout.notification_list_item, parent, false)

    // The holder caches no views, so each bind calls findViewById again.
    return object : RecyclerView.ViewHolder(v) {}
  }

  override fun onBindViewHolder(items: List<Any?>, position: Int, holder: RecyclerView.ViewHolder) {
    val notification = items[position] as Notification
    val itemView = holder.itemView

    bindNotificationIcon(itemView, notification)
    bindNotificationTitle(itemView, notification)
    bindNotificationDetails(itemView, notification)
  }

  private fun bindNotificationDetails(itemView: View, notification: Notification) {
    // Any other Notification subtype leaves the details view as it was.
    when (notification) {
      is FleetMonitorNotification -> itemView.findViewById<NullableTextView>(ViewIds.notification_details).text = DateFormatter.getFormattedDate(notification.timestamp)

      is ServiceCareNotification -> {
        val dueDate = notification.dueDate?.let { itemView.getString(R.string.due_at, DateFormatter.toDateFormatShort(it, notification.dueAtDay)) }
        val dueDistance = notification.dueDistance?.let { itemView.getString(R.string.due_in, it.toString()) }
        // With both parts present they are joined with " | "; with one null only the other shows,
        // and with both null the text is empty.
        val details = listOfNotNull(dueDate, dueDistance).joinToString(" | ")
        itemView.findViewById<NullableTextView>(ViewIds.notification_details).text = details
      }
    }
  }

  private fun bindNotificationTitle(itemView: View, notification: Notification) {
    itemView.findViewById<NullableTextView>(ViewIds.notification_title).text = notification.name
  }

  private fun bindNotificationIcon(itemView: View, notification: Notification) {
    // Because isWarning is the negation of isException, this argument is always true and exactly
    // one of the two branches below sets the image.
    itemView.findViewById<ImageView>(ViewIds.notification_icon).visibleOrInvisible(notification.isException || notification.isWarning)
    if (notification.isException) {
      itemView.findViewById<ImageView>(ViewIds.notification_icon).setImageResource(R.drawable.icon_exception)
    } else if (notification.isWarning) {
      itemView.findViewById<ImageView>(ViewIds.notification_icon).setImageResource(R.drawable.icon_warning)
    }
  }
}
