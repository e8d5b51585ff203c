package com.garsatro.pocketfleet.v1.ui

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ColorUtils {

    /**
     * This throws Resources.NotFoundException for an id with no color resource.
     */
    @ColorInt
    fun getColorCompat(context: Context, @ColorRes colorResId: Int): Int = ContextCompat.getColor(context, colorResId)
}
