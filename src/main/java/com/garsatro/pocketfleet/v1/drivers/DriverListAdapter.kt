/*
 * Binds Driver items in a mixed list to asset_list_item rows, and isForViewType claims a position
 * only when the item there is a Driver. Binding sets the driver icon, the full name with the first
 * name in a light typeface, and the vehicle name or a no-truck fallback. A tap opens the driver
 * details, and DriverStateRenderer draws the state badge.
 */
package com.garsatro.pocketfleet.v1.drivers

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.model.Driver
import com.garsatro.pocketfleet.v1.ui.AdapterDelegate
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import com.garsatro.pocketfleet.v1.ui.setDebounceClickListener
import kotlinx.android.synthetic.main.asset_list_item.view.*

class DriverListAdapter : AdapterDelegate<List<Any>> {

    // One instance is reused for every row that is bound.
    private val typefaceSpan = TypefaceSpan("sans-serif-light")

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.asset_list_item, parent, false)
        // The inflated row is passed as both holder arguments.
        return DriverViewHolder(view, view)
    }

    override fun isForViewType(items: List<Any>, position: Int) = items[position] is Driver

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        val driver = items[position] as Driver
        val view = holder.itemView

        view.asset_icon.setImageResource(R.drawable.icon_driver)
        // The first name is drawn in the light typeface
        val spannable = SpannableStringBuilder(driver.name())
        // The span covers the first firstName.length characters of name(); for a first name of
        // "Ana" that is indices 0 to 3.
        spannable.setSpan(typefaceSpan, 0, driver.firstName.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        view.name.text = spannable

        view.add_info.setTextOrDefault(driver.vehicle?.name, R.string.no_truck)

        view.setDebounceClickListener {
            ScreenNavigator.renderDriverDetails(driver.id, driver.name())
        }

        // Receives the driver state even when it is null.
        DriverStateRenderer.render(view, driver.driverState)
    }
}
