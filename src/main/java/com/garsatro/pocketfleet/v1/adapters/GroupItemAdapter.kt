/*
 * Adapter delegate that shows each VehicleGroup in a mixed list as a checkbox row labelled with
 * the group name. Each toggle is reported through groupSelected as a new VehicleGroup. The owning
 * adapter uses isForViewType to send only VehicleGroup positions here, and binding sets the label
 * and checked state from the group.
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

class GroupItemAdapter(
    private val groupSelected: (VehicleGroup) -> Unit
) : AdapterDelegate<List<Any>> {

    /**
     * Keeps nothing but the view, so the checkbox is looked up by id on every bind.
     */
    class GroupViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.checkable_list_item, parent, false)

        return GroupViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is VehicleGroup
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        // The cast holds because this delegate is only used where isForViewType matched the same
        // position.
        val group = items[position] as VehicleGroup

        holder.itemView.findViewById<CheckBox>(ViewIds.checkable_list_item).apply {
            text = group.name
            // A listener left over from a recycled row would fire on the isChecked assignment, so
            // it is detached first.
            setOnCheckedChangeListener(null)
            isChecked = group.selected
            // The reported group is built from the bound name and the new checked state. The bound
            // object is not changed, so the list reflects the toggle only after it is rebound.
            setOnCheckedChangeListener { _, checked ->
                groupSelected(VehicleGroup(group.name, checked))
            }
        }
    }
}
