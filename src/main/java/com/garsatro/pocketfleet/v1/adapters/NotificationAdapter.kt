/*
 * RecyclerView adapter that shows each Notification as a card with a status icon and the
 * notification's name. Both getItemCount and onBindViewHolder read the list given to the
 * constructor, and the adapter has no method to replace it. Every bind sets both the icon and the
 * text, so recycled rows carry nothing over from an earlier item.
 */
package com.garsatro.pocketfleet.v1.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.notification.Notification

class NotificationAdapter(private val notifications: List<Notification>) :
    RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    inner class NotificationViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindItem(item: Notification) {
            // Exception wins over warning when both are set; with neither set the icon is cleared,
            // so a recycled row keeps no old icon.
            if (item.isException) {
                itemView.findViewById<ImageView>(ViewIds.card_icon).apply { setImageResource(R.drawable.icon_exception) }
            } else if (item.isWarning) {
                itemView.findViewById<ImageView>(ViewIds.card_icon).apply { setImageResource(R.drawable.icon_warning) }
            } else {
                itemView.findViewById<ImageView>(ViewIds.card_icon).setImageDrawable(null)
            }
            // Set on every bind, so a recycled row never shows the previous notification's name.
            itemView.findViewById<TextView>(ViewIds.card_text).apply { text = item.name }
        }
    }

    override fun getItemCount() = notifications.size

    /**
     * RecyclerView passes an index from zero up to getItemCount minus one, so the list lookup
     * stays in range.
     */
    override fun onBindViewHolder(itemHolder: NotificationViewHolder, index: Int) {
        itemHolder.bindItem(notifications[index])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        // The view is inflated without attaching it to the parent, because RecyclerView adds the
        // row itself.
        val inflatedView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.notification_deprecated_list_item, parent, false)
        return NotificationViewHolder(inflatedView)
    }
}
