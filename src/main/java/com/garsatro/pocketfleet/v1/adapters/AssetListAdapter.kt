/*
 * Renders Vehicle items as list rows through the adapter-delegate interface. isForViewType claims
 * every Vehicle item, and onCreateViewHolder inflates the row layout. onBindViewHolder fills the
 * row through bind and wires a debounced click that hands the vehicle to the callback. bind sits
 * in the companion object so VehicleActionAdapter can draw the same vehicle card inside its own
 * layout.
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
import com.garsatro.pocketfleet.v1.drivers.DriverStateRenderer
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.model.VehicleCategory
import com.garsatro.pocketfleet.v1.ui.AdapterDelegate
import com.garsatro.pocketfleet.v1.ui.NullableTextView
import com.garsatro.pocketfleet.v1.ui.setDebounceClickListener
import com.garsatro.pocketfleet.v1.ui.visibleOrGone
import com.garsatro.pocketfleet.v1.ui.visibleOrInvisible

class AssetListAdapter(private val onItemClick: (Vehicle) -> Unit) : AdapterDelegate<List<Any>> {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.asset_list_item, parent, false)
        return AssetViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is Vehicle

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
    ) {
        val view = holder.itemView
        val vehicle = items[position] as Vehicle

        bind(view, vehicle)

        // The enabled flag is reset on every bind because a recycled row would otherwise keep the
        // previous vehicle's value; rows of vehicles without state show as disabled.
        view.isEnabled = vehicle.vehicleState != null
        view.setDebounceClickListener { onItemClick(vehicle) }
    }

    class AssetViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        // -1 when the category has no icon
        private fun vehicleCategoryResId(category: VehicleCategory?): Int = when (category) {
            VehicleCategory.TRUCK -> R.drawable.icon_truck
            VehicleCategory.VAN -> R.drawable.icon_van
            VehicleCategory.BUS -> R.drawable.icon_bus
            else -> -1
        }

        fun bind(itemView: View, vehicle: Vehicle) {
            val state = vehicle.vehicleState

            val vehicleCategoryResId = vehicleCategoryResId(vehicle.category)
            // Invisible rather than gone, so the name keeps its place when there is no icon;
            // setImageResource is only reached with a real resource id, never the -1 sentinel.
            itemView.findViewById<ImageView>(ViewIds.asset_icon).visibleOrInvisible(vehicleCategoryResId != -1)
            if (vehicleCategoryResId != -1) {
                itemView.findViewById<ImageView>(ViewIds.asset_icon).setImageResource(vehicleCategoryResId)
            }

            itemView.findViewById<NullableTextView>(ViewIds.name).text = vehicle.name

            // The fallback tells the two empty cases apart: with no state at all the row shows
            // no_data, while state present but no driver name shows no_driver.
            itemView.findViewById<NullableTextView>(ViewIds.add_info).setTextOrDefault(
                vehicle.vehicleState?.driver?.name(),
                if (state == null) R.string.no_data else R.string.no_driver,
            )

            itemView.findViewById<TextView>(ViewIds.warnings).let {
                // A vehicle without state counts as zero, and a zero count hides the badge
                // completely (gone), so e.g. 3 shows "3" but 0 shows nothing.
                val numberOfWarnings = vehicle.vehicleState?.numberOfWarnings() ?: 0
                it.text = numberOfWarnings.toString()
                it.visibleOrGone(numberOfWarnings > 0)
            }

            itemView.findViewById<TextView>(ViewIds.exceptions).let {
                val numberOfExceptions = vehicle.vehicleState?.numberOfExceptions() ?: 0
                it.text = numberOfExceptions.toString()
                it.visibleOrGone(numberOfExceptions > 0)
            }

            // Receives null when either the state or its driver is missing.
            DriverStateRenderer.render(itemView, vehicle.vehicleState?.driver?.driverState)
        }
    }
}
