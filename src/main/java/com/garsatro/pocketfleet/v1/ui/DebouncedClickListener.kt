package com.garsatro.pocketfleet.v1.ui

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when the previous passed click is at least [intervalMillis] ago, so a
 * double tap acts once.
 */
class DebouncedClickListener(
    private val intervalMillis: Long = 500,
    private val onClick: (View) -> Unit
) : View.OnClickListener {

    /**
     * 0 means no click has passed yet, so the first click always goes through.
     */
    private var lastClickTime = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime ignores wall-clock changes. With 500 ms, clicks at 1000, 1300 and 1600
        // pass, drop (300 < 500), and pass (600 >= 500). Dropped clicks do not reset the timer.
        if (lastClickTime == 0L || now - lastClickTime >= intervalMillis) {
            lastClickTime = now
            onClick.invoke(view)
        }
    }
}
