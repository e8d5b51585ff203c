/*
 * Binds driving history events into list rows for a RecyclerView adapter that picks its row type
 * per item. isForViewType claims DrivingHistoryEvent items, and onCreateViewHolder inflates the
 * row. onBindViewHolder fills in the title, icon, timestamp and a summary of the previous event.
 * It then rebuilds a container of extra info lines, which additionalInfoViews chooses by event
 * type and initAdditionalInfoView inflates one at a time. A click on the row's container reports
 * the bound position and event to the callback given at construction.
 */
package com.garsatro.pocketfleet.v1.drivinghistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.AdapterDelegate
import com.garsatro.pocketfleet.v1.ui.getString
import com.garsatro.pocketfleet.v1.ui.setDebounceClickListener
import com.garsatro.pocketfleet.v1.ui.visibleOrGone
import com.garsatro.pocketfleet.v1.util.DateFormatter
import java.text.DecimalFormat

class DrivingHistoryEventDelegate(private val onSelectedCallback: (Int, DrivingHistoryEvent) -> Unit) :

    AdapterDelegate<List<Any>> {

    /**
     * Only DrivingHistoryEvent items are claimed; a position outside items throws from the list
     * lookup.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is DrivingHistoryEvent

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Passing attachToRoot false lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.driving_history_event_item, parent, false)
        return EventViewHolder(itemView)
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        // The cast relies on isForViewType having claimed this position.
        val event = items[position] as DrivingHistoryEvent
        holder.itemView.apply {
            // Every row except the last shows the previous-event line; with 5 items, position 4
            // hides both the line and its divider.
            val hasPrevious = position < items.size - 1
            val previousTextView = findViewById<TextView>(ViewIds.driving_history_event_info_previous)
            val previousDividerView = findViewById<View>(ViewIds.driving_history_event_info_previous_divider)
            previousTextView.visibleOrGone(hasPrevious)
            previousDividerView.visibleOrGone(hasPrevious)
            if (hasPrevious) {
                val previousEventInfo = formattedPreviousEventData(event.previousEventDistance, event.previousEventDuration)
                previousTextView.text = previousEventInfo
            }

            val title = event.typeTitle()
            // typeTitle and typeIcon return -1 when there is no resource; the title is then
            // cleared so a recycled row keeps no old text.
            if (title == -1) {
                findViewById<TextView>(ViewIds.driving_history_event_title).text = ""
            } else {
                findViewById<TextView>(ViewIds.driving_history_event_title).setText(title)
            }

            val icon = event.typeIcon()
            if (icon != -1) {
                findViewById<ImageView>(ViewIds.driving_history_event_icon).setImageResource(icon)
            }

            findViewById<TextView>(ViewIds.driving_history_event_timestamp).text =
                DateFormatter.getFormattedDate(event.timeStamp)

            val container = findViewById<ConstraintLayout>(ViewIds.driving_history_event_container)
            // The callback gets the position as it was at this bind, not read again at click time.
            container.setDebounceClickListener { onSelectedCallback(position, event) }

            val additionalInfoContainer = findViewById<LinearLayout>(ViewIds.driving_history_event_additional_info_container)
            // Rows are recycled, so old info lines must be removed before new ones are added;
            // otherwise they pile up with each bind.
            additionalInfoContainer.removeAllViews()
            additionalInfoViews(additionalInfoContainer, event)
        }
    }

    /**
     * Lines are added in a fixed order: address, driver, then the state line for FIRST_POSITION or
     * the geofence lines; a null address or driver name shows no_value or unknown_driver.
     */
    private fun additionalInfoViews(root: ViewGroup, event: DrivingHistoryEvent) {
        if (event.typeHasAddress()) {
            // The address line is tagged with DRIVING_HISTORY_EVENT_ADDRESS_TAG so that it can be
            // found in the row by its tag.
            initAdditionalInfoView(root, event.address, R.drawable.ic_location, tag = DRIVING_HISTORY_EVENT_ADDRESS_TAG)
        }
        if (event.typeHasDriver()) {
            initAdditionalInfoView(root, event.driverName, R.drawable.ic_driver, R.string.unknown_driver)
        }
        if (event.type == EventType.FIRST_POSITION) {
            addEventSubTypeAdditionalInfoView(event, root)
        }
        if (event.type == EventType.GEOFENCE_ENTRY || event.type == EventType.GEOFENCE_EXIT) {
            val geoFenceName = event.geoFence?.name ?: root.getString(R.string.no_value)
            initAdditionalInfoView(root, geoFenceName, R.drawable.ic_info)
            // Only exits add a second line with the time spent inside; a null geofence or duration
            // shows no_value.
            if (event.type == EventType.GEOFENCE_EXIT) {
                val geoFenceDurationWithinInfo = DateFormatter.formatHoursMinutesSecondsDuration(event.geoFence?.durationWithin)
                    ?: root.getString(R.string.no_value)
                val durationText = root.getString(R.string.duration_of_stay, geoFenceDurationWithinInfo)
                initAdditionalInfoView(root, durationText, R.drawable.ic_info)
            }
        }
    }

    private fun addEventSubTypeAdditionalInfoView(event: DrivingHistoryEvent, root: ViewGroup) {
        // A null previousStateDuration is shown as the greater_six_hours text instead of a
        // formatted duration.
        val subtypeInfo =
            DateFormatter.formatHoursMinutesSecondsDuration(event.previousStateDuration)
                ?: root.getString(R.string.greater_six_hours)

        // DRIVING is checked first, so an event with both subtypes is labelled as driving; an
        // event with neither gets no_value.
        val idleOrDrivingStateLabel = when {
            event.subtypes.contains(EventSubtype.DRIVING) -> root.getString(R.string.event_state_driving, subtypeInfo)
            event.subtypes.contains(EventSubtype.IDLING) -> root.getString(R.string.event_state_idling, subtypeInfo)
            else -> root.getString(R.string.no_value)
        }
        initAdditionalInfoView(root, idleOrDrivingStateLabel, R.drawable.ic_driving)
    }

    /**
     * The layout's root must be a TextView or the cast throws. The text falls back to the
     * nullValueMsg string, the icon goes on the start side, which follows layout direction, and
     * the view is appended to root.
     */
    private fun initAdditionalInfoView(root: ViewGroup, text: String?, @DrawableRes icon: Int, @StringRes nullValueMsg: Int = R.string.no_value, tag: Any? = null) {
        val itemView = View.inflate(root.context, R.layout.driving_history_event_additional_info_view, null)
        (itemView as TextView).apply {
            setText(text ?: getString(nullValueMsg))
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            this.tag = tag
        }
        root.addView(itemView)
    }

    /**
     * Null parts become "-". With a 3.5 distance this gives "<duration> / 3.50 km". DecimalFormat
     * uses the default locale, so a comma separator may appear. Events from
     * DrivingHistoryMapper.map carry 0.0 and 0 rather than null.
     */
    private fun formattedPreviousEventData(distance: Double?, duration: Long?): String {
        val formattedDuration = DateFormatter.formatHoursMinutesSecondsDuration(duration) ?: "-"
        val formattedDistance = distance?.let {
            "${DecimalFormat("#0.00").format(it)} km"
        } ?: "-"
        return "$formattedDuration / $formattedDistance"
    }

    /**
     * The holder keeps no view references, so each bind looks up its views again with
     * findViewById.
     */
    internal class EventViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Set as the address line's tag; because it is public, other code can find that view by
         * this value.
         */
        const val DRIVING_HISTORY_EVENT_ADDRESS_TAG = "driving-history-event-address-tag"
    }
}
