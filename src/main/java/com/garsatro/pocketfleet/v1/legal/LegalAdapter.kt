/*
 * Shows legal entries as a RecyclerView list, with one row per entry built from the legal_item
 * layout. Each row displays the entry's text resource and passes the tapped entry to a callback.
 * The callback decides whether to open the link.
 */
package com.garsatro.pocketfleet.v1.legal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.getString

class LegalAdapter(
    private val items: List<LegalEntry>,
    private val onItemClick: (LegalEntry) -> Unit
) : RecyclerView.Adapter<LegalAdapter.LegalViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LegalViewHolder = LegalViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.legal_item,
                parent,
                false
            )
    )

    override fun onBindViewHolder(
        holder: LegalViewHolder,
        position: Int
    ) = items.run { holder.bind(get(position)) }

    override fun getItemCount(): Int = items.size

    /**
     * Declared inner so that bind can reach the adapter's onItemClick callback.
     */
    inner class LegalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(legalEntry: LegalEntry) = itemView.run {
            findViewById<TextView>(ViewIds.legal_item_text).text = getString(legalEntry.text)
            // The listener is replaced on every bind, so a recycled row always reports the entry
            // it currently shows.
            setOnClickListener { onItemClick(legalEntry) }
        }
    }
}
