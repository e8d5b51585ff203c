/*
 * Fills the shared onboarding layout with one image and four texts, so each onboarding fragment
 * only supplies content and wires its own clicks.
 */
package com.garsatro.pocketfleet.v1.start

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.garsatro.pocketfleet.v1.ViewIds

/**
 * The view must contain all five ViewIds looked up below. WelcomeFragment leaves optionButtonText
 * at its default.
 */
fun setupView(
    view: View,
    @DrawableRes imageRes: Int,
    mainText: String,
    subText: String,
    mainButtonText: String,
    optionButtonText: String = ""
) {
    view.findViewById<ImageView>(ViewIds.onboarding_image).setImageResource(imageRes)
    view.findViewById<TextView>(ViewIds.onboarding_text_main).text = mainText
    view.findViewById<TextView>(ViewIds.onboarding_text_sub).text = subText
    view.findViewById<Button>(ViewIds.onboarding_btn).text = mainButtonText
    view.findViewById<TextView>(ViewIds.onboarding_option).text = optionButtonText
}
