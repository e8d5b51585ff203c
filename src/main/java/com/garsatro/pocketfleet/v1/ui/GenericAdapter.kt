package com.garsatro.pocketfleet.v1.ui

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a list of any items; each item is shown by the first added delegate that takes it.
 */
class GenericAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Delegate order matters, because the first delegate added that claims an item wins.
     */
    private val delegatesManager = AdapterDelegatesManager<List<Any>>()
    private var items: List<Any> = emptyList()

    @Suppress("UNCHECKED_CAST") // a delegate of a wider list type takes a List<Any> as well
    fun addDelegate(delegate: AdapterDelegate<in List<Any>>) {
        // The cast holds because a delegate accepting a supertype of List<Any> also accepts
        // List<Any>.
        delegatesManager.addDelegate(delegate as AdapterDelegate<List<Any>>)
    }

    /**
     * This is a whole-list refresh with no diffing, so there are no item animations and every
     * visible row rebinds.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(items: List<Any>) {
        // The list is kept by reference, so changing it without calling updateItems leaves the
        // rows stale.
        this.items = items
        notifyDataSetChanged()
    }

    fun clear() = updateItems(emptyList())

    override fun getItemCount(): Int = items.size

    /**
     * Every item must be claimed by some delegate, or the manager cannot give it a view type.
     */
    override fun getItemViewType(position: Int): Int = delegatesManager.getItemViewType(items, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegatesManager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegatesManager.onBindViewHolder(items, position, holder)
}
