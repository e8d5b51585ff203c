/*
 * A LinearSmoothScroller whose per-pixel scroll time is scaled by speedFactor and which aligns the
 * target item with the top of the list. startSmoothScrollToPosition uses it.
 */
package com.garsatro.pocketfleet.v1.ui

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SpeedFactorSmoothScroller(
    private val recyclerView: RecyclerView,
    private val speedFactor: Float,
    context: Context
) : LinearSmoothScroller(context) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // The result is time per pixel, so a factor of 2 doubles the scroll duration and 0.5
        // halves it.
        return super.calculateSpeedPerPixel(displayMetrics) * speedFactor
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
