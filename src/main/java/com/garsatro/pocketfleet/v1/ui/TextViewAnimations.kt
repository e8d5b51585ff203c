package com.garsatro.pocketfleet.v1.ui

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * Animates the text color from [startColor] to [endColor]. The [endColor] default value if not passed
 * is taken from the text view.
 */
fun TextView.blink(
    @ColorInt endColor: Int = currentTextColor,
    @ColorInt startColor: Int,
    durationMilli: Long
) {
    // Animated as an int property on setTextColor; without the ArgbEvaluator the colors would be
    // interpolated as plain ints and pass through unrelated colors.
    val animator = ObjectAnimator.ofInt(
        this,
        "textColor",
        startColor,
        endColor
    )

    animator.duration = durationMilli
    animator.setEvaluator(ArgbEvaluator())
    animator.start()
}
