/*
 * Holds a driver row's view so the adapter can bind it through itemView.
 */
package com.garsatro.pocketfleet.v1.drivers

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DriverViewHolder(@Suppress("unused") private val view: View, itemView: View) : RecyclerView.ViewHolder(itemView)
