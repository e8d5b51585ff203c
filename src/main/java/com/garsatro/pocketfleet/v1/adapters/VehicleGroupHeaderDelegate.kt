/*
 * Renders a section header row in a RecyclerView list of mixed items: it claims any position that
 * holds a VehicleGroup, inflates the section header layout for it, and puts the group's name into
 * that layout's text view.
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

class VehicleGroupHeaderDelegate : AdapterDelegate<List<Any>> {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val inflate = layoutInflater.inflate(R.layout.section_header_item, parent, false)
        return ViewHolder(inflate)
    }

    class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        /**
         * Only the element's type is checked, so vehicles and any other item types in the same
         * list are not claimed by this delegate.
         */
        return items[position] is VehicleGroup
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        val item = items[position]
        item as VehicleGroup

        holder.itemView.findViewById<TextView>(ViewIds.section_header_item).run {
            text = item.name
        }
    }

}
