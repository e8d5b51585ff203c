/*
 * Fills included layouts found by id under a root view: a card with an icon and text that falls
 * back to a placeholder string, and a label with a title and a second line.
 */
package com.garsatro.pocketfleet.v1.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.garsatro.pocketfleet.R

fun setCardName(
    rootView: View,
    @IdRes parentViewId: Int,
    @DrawableRes iconResId: Int,
    text: String?,
    @StringRes emptyTextResId: Int,
    clickable: Boolean = false
) {
    val locationInfoView: View = rootView.findViewById(parentViewId)
    locationInfoView.findViewById<ImageView>(R.id.card_icon)?.setImageResource(iconResId)
    locationInfoView.findViewById<NullableTextView>(R.id.card_text).setTextOrDefault(
        text,
        locationInfoView.getString(emptyTextResId)
    )
    // The card is clickable only when text is present and the flag is set, so null or empty text
    // with clickable true still gives false.
    locationInfoView.isClickable = !text.isNullOrEmpty() && clickable
}

fun setLabelView(rootView: View, @IdRes parentViewId: Int, label: String, text2: String = "") {
    val labelView: View = rootView.findViewById(parentViewId)
    labelView.findViewById<TextView>(R.id.label_title)?.text = label
    labelView.findViewById<TextView>(R.id.label_text2)?.text = text2
}
