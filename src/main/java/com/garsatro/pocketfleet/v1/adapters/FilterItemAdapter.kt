/*
 * Adapter delegate that shows each VehicleFilter in a mixed list as a checkbox row and reports
 * toggles through filterSelected. The owning adapter picks this delegate for a position when
 * isForViewType matches. Binding takes the label from the filter's string resource and the checked
 * state from selected.
 */
package com.garsatro.pocketfleet.v1.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.AdapterDelegate
import com.garsatro.pocketfleet.v1.ui.getString

class FilterItemAdapter(
    private val filterSelected: (VehicleFilter) -> Unit
) : AdapterDelegate<List<Any>> {

    /**
     * Keeps nothing but the view, so the checkbox is looked up by id on every bind.
     */
    class FilterViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.checkable_list_item, parent, false)

        return FilterViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is VehicleFilter
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        // The cast holds because this delegate is only used where isForViewType matched the same
        // position.
        val filter = items[position] as VehicleFilter

        holder.itemView.findViewById<CheckBox>(ViewIds.checkable_list_item).apply {
            text = getString(filter.resId)
            // Detached first: a listener left from a recycled row would otherwise fire when
            // isChecked is assigned.
            setOnCheckedChangeListener(null)
            isChecked = filter.selected
            // Reports a copy with the new state and leaves the bound filter unchanged. The row
            // shows fresh data only after the caller supplies updated items.
            setOnCheckedChangeListener { _, checked ->
                val newFilter = filter.copy(selected = checked)
                filterSelected(newFilter)
            }
        }
    }
}
