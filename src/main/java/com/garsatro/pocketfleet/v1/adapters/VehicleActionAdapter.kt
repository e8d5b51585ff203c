/*
 * Renders a Vehicle as an action card and, like AssetListAdapter, claims every Vehicle item. The
 * top card reuses AssetListAdapter.bind; below it come the address, the coordinates and a share
 * button. Each tappable part reports a ClickAction together with the vehicle to the single
 * callback, so the caller decides what each tap does.
 */
package com.garsatro.pocketfleet.v1.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.ui.AdapterDelegate
import com.garsatro.pocketfleet.v1.ui.NullableTextView
import com.garsatro.pocketfleet.v1.ui.getString
import com.garsatro.pocketfleet.v1.ui.setDebounceClickListener
import java.util.Locale

class VehicleActionAdapter(private val onItemClick: (ClickAction, Vehicle) -> Unit) : AdapterDelegate<List<Any>> {
    private fun bindVehicle(view: View, vehicle: Vehicle) {
        view.findViewById<View>(ViewIds.vehicle_info_card).let {
            AssetListAdapter.bind(it, vehicle)
            // The card is disabled without state, the same rule as the plain asset row, but the
            // listener is still attached on every bind.
            it.isEnabled = vehicle.vehicleState != null
            it.setDebounceClickListener { onItemClick(ClickAction.VEHICLE, vehicle) }
        }

        // position
        view.findViewById<TextView>(ViewIds.truck_details_position).run {
            // Falls back to no_value when there is no state or the state has no address.
            text = vehicle.vehicleState?.address ?: view.getString(R.string.no_value)
        }

        // Coordinates and their click listener are only bound when state exists; without state a
        // recycled view is cleared of the previous vehicle's values and listener.
        vehicle.vehicleState?.run {
            view.findViewById<NullableTextView>(ViewIds.vehicle_longitude).run {
                // Locale.US keeps a dot as the decimal separator whatever the device locale, with
                // six fractional digits, so 13.4 becomes "13.400000".
                text = String.format(Locale.US, "%.6f", longitude)
            }

            view.findViewById<NullableTextView>(ViewIds.vehicle_latitude).run {
                text = String.format(Locale.US, "%.6f", latitude)
            }

            view.findViewById<LinearLayout>(ViewIds.vehicle_coordinates_card).run {
                setDebounceClickListener { onItemClick(ClickAction.COORDINATES, vehicle) }
            }
        } ?: run {
            view.findViewById<NullableTextView>(ViewIds.vehicle_longitude).text = null
            view.findViewById<NullableTextView>(ViewIds.vehicle_latitude).text = null
            view.findViewById<LinearLayout>(ViewIds.vehicle_coordinates_card).setOnClickListener(null)
        }

        // The share button gets its listener whether or not the vehicle has state.
        view.findViewById<TextView>(ViewIds.vehicle_share_card).run {
            setDebounceClickListener {
                onItemClick(ClickAction.SHARE, vehicle)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vehicle_action_item, parent, false)
        return ActionViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is Vehicle

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        bindVehicle(holder.itemView, items[position] as Vehicle)
    }

    class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Tells the callback which part of the card was tapped.
         */
        enum class ClickAction { VEHICLE, COORDINATES, SHARE }
    }
}
