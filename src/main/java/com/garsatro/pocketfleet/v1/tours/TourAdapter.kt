/*
 * Binds Tour entries in a mixed item list to tour_list_item rows as one adapter delegate.
 * isForViewType claims a position only when its item is a Tour, so onBindViewHolder can cast
 * without checking. renderTour sits in the companion object, so it can fill any view that has the
 * same ids.
 */
package com.garsatro.pocketfleet.v1.tours

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.AdapterDelegate
import com.garsatro.pocketfleet.v1.ui.NullableTextView
import com.garsatro.pocketfleet.v1.ui.getString
import com.garsatro.pocketfleet.v1.util.DateFormatter

class TourAdapter : AdapterDelegate<List<Any>> {

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.tour_list_item, parent, false)
    // An anonymous holder is enough because renderTour looks up its views by id on each bind.
    return object : RecyclerView.ViewHolder(view) {}
  }

  override fun isForViewType(items: List<Any>, position: Int): Boolean {
    return items[position] is Tour
  }

  override fun onBindViewHolder(
    items: List<Any>,
    position: Int,
    holder: RecyclerView.ViewHolder
  ) {
    val tour: Tour = items[position] as Tour
    renderTour(holder.itemView, tour)
  }

  companion object {
    fun renderTour(view: View, tour: Tour){
      val tourStatusIcon: ImageView = view.findViewById(ViewIds.tour_status_icon)
      tourStatusIcon.setImageResource(tour.statusIconRes)

      val tourName: NullableTextView = view.findViewById(ViewIds.tour_name)
      tourName.setText(tour.title)

      val dueDateText: String? = tour.earliestStart?.let {
        view.getString(R.string.tour_due_date, DateFormatter.getFormattedDate(it))
      }
      val statusText = view.getString(tour.statusStringRes)

      val tourAddInfo: NullableTextView = view.findViewById(ViewIds.tour_add_info)
      // Without an earliest start, the due date is dropped and only the status text shows;
      // otherwise both are joined by " | ".
      tourAddInfo.text = listOfNotNull(statusText, dueDateText).joinToString(" | ")

    }
  }


}
