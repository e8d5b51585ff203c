package com.garsatro.pocketfleet.v1.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.CompoundButton
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun getDrawableCompat(context: Context, @DrawableRes drawableResId: Int): Drawable? =
    ContextCompat.getDrawable(context, drawableResId)

/** The id of the string resource called [name] in this app's package, or 0 if there is none. */
fun Context.stringIdentifier(name: String): Int = resources.getIdentifier(name, "string", packageName)

/**
 * Sets the checked state without notifying: the listener is detached while the state changes and
 * [listener] is attached afterwards.
 */
fun CompoundButton.setCheckedProgrammatically(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener?) {
    // Detaching first keeps the old listener from firing on this change. Attaching last means
    // [listener] sees only later user changes.
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(listener)
}
