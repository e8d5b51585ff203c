package com.garsatro.pocketfleet.v1.ui

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics
import kotlin.math.roundToInt

/**
 * dpToPx uses the system density and ignores per-context overrides. For example, 16 dp at density
 * 2.625 is 42 px, and ties round up.
 */
object DimensionUtils {

    /** Converts density-independent pixels to pixels at the screen's density. */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /** The activity's display size in pixels as (width, height). */
    fun screenDimensions(activity: Activity): Pair<Int, Int> {
        val metrics = DisplayMetrics()
        // getMetrics on defaultDisplay is deprecated on newer platforms, which is why the warning
        // is suppressed.
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }
}
