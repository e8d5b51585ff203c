/*
 * Switches the status bar to dark icons on a white background on API 23 and above, and does
 * nothing on older versions.
 */
package com.garsatro.pocketfleet.v1.ui

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View

object StatusBarHelper {
    /**
     * To change the status bar icons to the dark variant
     */
    fun whiteNotificationBar(view: View?, fragActivity: Activity?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var flags: Int? = view?.systemUiVisibility
            // OR keeps the existing flags and only adds the light status bar bit.
            flags = flags?.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            view?.systemUiVisibility = flags!!
            fragActivity?.window?.statusBarColor = Color.WHITE
        }
    }
}
