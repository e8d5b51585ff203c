package com.garsatro.pocketfleet.v1.ui

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R

/**
 * Extension function for use in your RecyclerViews. Allows to dry your code from LinearLayouts and other stuff.
 */
fun RecyclerView.initWithPOFDefaults(
    adapter: GenericAdapter? = null,
    withDivider: Boolean = true
) {
    // Assumes item changes never resize the RecyclerView itself.
    setHasFixedSize(true)
    // This replaces any layout manager set earlier.
    layoutManager = LinearLayoutManager(context)
    if (withDivider) {
        // Each call adds another decoration, so calling this twice draws every divider twice.
        addItemDecoration(
            DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                // If the divider drawable cannot be loaded, the decoration keeps its default
                // divider.
                ContextCompat.getDrawable(context, R.drawable.divider)?.let { setDrawable(it) }
            }
        )
    }
    // A null adapter leaves any current adapter in place.
    adapter?.also { setAdapter(adapter) }
}

/**
 * Allows you to slow down the scroll speed of your RecyclerView when you programmatically try to scroll to a specific position
 */
fun RecyclerView.startSmoothScrollToPosition(
    position: Int,
    speedFactor: Float,
    onFinishedCallback: () -> Unit = {}
) {
    // This is null when the row is not laid out, for example off screen, which forces a scroll.
    val selectedView: View? = this.findViewHolderForAdapterPosition(position)?.itemView
    // Scrolls only when the target is off screen or not already aligned to the top, which matches
    // the scroller's snap-to-start.
    if (selectedView == null || selectedView.top != 0) {
        // Removes itself once scrolling has stopped
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Idle marks the end of the smooth scroll, and also the end of any drag that
                // interrupts it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onFinishedCallback()
                    // Removing the listener here makes it one-shot, so the callback runs once per
                    // scroll.
                    recyclerView.removeOnScrollListener(this)
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        }
        // Removing a freshly created listener does nothing, because no other reference to it is
        // registered.
        this.removeOnScrollListener(onScrollListener)
        // The listener is added before the scroll starts so that the final idle state is not
        // missed.
        this.addOnScrollListener(onScrollListener)
        val smoothScroller = SpeedFactorSmoothScroller(this, speedFactor, context)
        smoothScroller.targetPosition = position
        // The scroller's target must be set before startSmoothScroll hands it to the layout
        // manager.
        layoutManager?.startSmoothScroll(smoothScroller)
    }
    else onFinishedCallback()
}
