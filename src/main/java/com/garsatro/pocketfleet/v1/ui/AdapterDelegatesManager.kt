package com.garsatro.pocketfleet.v1.ui

import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a list of delegates to manage them and assign them to a view type
 */
class AdapterDelegatesManager<T> {
    private val delegates = SparseArrayCompat<AdapterDelegate<T>>()

    /**
     * Find the delegate that supports the specified view type.
     * @param viewType The view type to match.
     *
     * @return The delegate registered for the viewType, or null.
     */
    private fun delegateForViewType(viewType: Int): AdapterDelegate<T>? = delegates.get(viewType)

    /**
     * Add new delegate
     * @param delegate The delegate to add.
     */
    fun addDelegate(delegate: AdapterDelegate<T>) {
        // The new key starts at the current count and moves past any key already taken, so
        // existing delegates are never replaced.
        var index = delegates.size()
        while (delegates.get(index) != null) index++
        delegates.put(index, delegate)
    }

    /**
     * Determine the type of view.
     * @param items The item backing data set.
     * @param position The index of the item.
     *
     * @return The view type.
     * @throws NullPointerException if no delegate is found for the position
     */
    fun getItemViewType(items: T, position: Int): Int {
        (0 until delegates.size())
                .firstOrNull { delegates.valueAt(it).isForViewType(items, position) }
                ?.let { return delegates.keyAt(it) }
        throw NullPointerException("No delegate for position=$position")
    }

    /**
     * Bind the item data to the view holder.
     * @param items The item backing data set.
     * @param position The index of the item.
     * @param holder The view holder that represents the item.
     *
     * @throws NullPointerException if no delegate is found for the view type
     */
    fun onBindViewHolder(items: T, position: Int, holder: RecyclerView.ViewHolder) {
        // The view type set by onCreateViewHolder picks the delegate, so binding does not check
        // isForViewType again.
        val viewType = holder.itemViewType
        val delegate = delegateForViewType(viewType)
        if (delegate != null) {
            delegate.onBindViewHolder(items, position, holder)
        } else {
            throw NullPointerException("No delegate for view type=$viewType")
        }
    }

    /**
     * Create the view holder that represents the item.
     * @param parent The [RecyclerView] parent to which the item will be bound.
     * @param viewType The view type of the item.
     *
     * @throws NullPointerException if no delegate is found for the view type
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val delegate: AdapterDelegate<T>? = delegateForViewType(viewType)
        if (delegate != null) {
            return delegate.onCreateViewHolder(parent)
        } else {
            throw NullPointerException("No delegate for view type=$viewType")
        }
    }
}
