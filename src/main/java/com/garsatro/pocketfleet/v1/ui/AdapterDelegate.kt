package com.garsatro.pocketfleet.v1.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Base delegate interface. Wraps adapter functions.
 *
 * @param T the type of the backing data set.
 */
interface AdapterDelegate<T> {
    /**
     * The manager picks the first delegate that returns true, so the order in which delegates are
     * added matters.
     */
    fun isForViewType(items: T, position: Int): Boolean

    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindViewHolder(items: T, position: Int, holder: RecyclerView.ViewHolder)
}
