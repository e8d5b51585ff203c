/*
 * Inflates and binds changelog rows in a list that may hold items of other types. isForViewType
 * claims only WhatsNewEntry items, onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills it in. A row whose entry has a version shows a version header with
 * dividers above and below, and its title is pushed down 19dp. A row without a version collapses
 * the header and dividers and sets the title margin to 0.
 */
package com.garsatro.pocketfleet.v1.whatsnew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.AdapterDelegate
import com.garsatro.pocketfleet.v1.ui.DimensionUtils
import com.garsatro.pocketfleet.v1.ui.getString
import com.garsatro.pocketfleet.v1.ui.visibleOrGone

class WhatsNewAdapterDelegate : AdapterDelegate<List<Any>> {

    class WhatsNewViewHolder(item: View) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        /**
         * Passing false keeps the parent's layout params without attaching the view, because
         * RecyclerView adds the row itself.
         */
        return WhatsNewViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.whats_new_item,
                parent, false
            )
        )
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is WhatsNewEntry
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        // The cast holds because the adapter binds here only positions for which isForViewType
        // returned true.
        val entry = items[position] as WhatsNewEntry
        holder.itemView.apply {
            // Visibility and margin are set on every bind, not only when a version exists, because
            // recycled holders may still carry the previous row's header state.
            findViewById<TextView>(ViewIds.whats_new_item_version).visibleOrGone(entry.hasVersion())
            findViewById<View>(ViewIds.whats_new_item_version_divider_top).visibleOrGone(entry.hasVersion())
            findViewById<View>(ViewIds.whats_new_item_version_divider_bottom).visibleOrGone(entry.hasVersion())

            (findViewById<TextView>(ViewIds.whats_new_item_title).layoutParams as LinearLayout.LayoutParams).topMargin =
                if (entry.hasVersion()) DimensionUtils.dpToPx(19) else 0

            // With no version, the old text stays in the view, but the view is already gone.
            entry.version?.let {
                findViewById<TextView>(ViewIds.whats_new_item_version).text = getString(R.string.version_title, it)
            }
            findViewById<TextView>(ViewIds.whats_new_item_title).text = entry.title
            findViewById<TextView>(ViewIds.whats_new_item_description).text = entry.description
        }
    }

}
