package com.garsatro.pocketfleet.v1.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

const val UNKNOWN_RESOURCE_ID = -1

object KeyboardUtils {
    /**
     * Hide the active keyboard, if any.
     *
     * @param activity the activity to use.
     */
    fun hideKeyboard(activity: Activity) {
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocusedView =
            if (activity.currentFocus != null) activity.currentFocus
            else View(activity)
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView?.windowToken, 0)
    }

    // Cuts the text to 25 characters and appends "..." when it was longer
    fun truncateText(s: String?): String? =
        if (s == null) null
        else "${s.substring(0, if (s.length > 25) 25 else s.length)}${if (s.length > 25) "..." else ""}"
}
