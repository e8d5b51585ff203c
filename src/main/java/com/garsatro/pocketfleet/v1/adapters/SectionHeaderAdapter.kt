/*
 * Renders VehicleFilterGroup items as section headers in a delegate-based list. The header view is
 * adjusted once when it is created: its height becomes wrap-content and its top divider is hidden.
 * Each bind then only sets the title from the group's resource id.
 */
package com.garsatro.pocketfleet.v1.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.AdapterDelegate
import com.garsatro.pocketfleet.v1.ui.getString

class SectionHeaderAdapter : AdapterDelegate<List<Any>> {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.section_header_item, parent, false)
        // Inflating with the parent gives the view layout params, so this override of the layout's
        // own height is possible at creation time.
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Binding never touches this line again, so every header made by this delegate stays
        // without it.
        view.findViewById<View>(ViewIds.section_header_top_line).visibility = View.GONE

        return SectionHeaderViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is VehicleFilterGroup

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
    ) {
        val vehicleFilterGroup = items[position] as VehicleFilterGroup
        val view = holder.itemView
        view.findViewById<TextView>(ViewIds.section_header_item).let {
            // A null resId clears the text, so a recycled header shows no previous group's title.
            it.text = vehicleFilterGroup.resId?.let { resId -> it.getString(resId) }
        }
    }

    class SectionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
