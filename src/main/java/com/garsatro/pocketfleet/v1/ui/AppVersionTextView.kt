/*
 * Shows the app version name and, after repeated taps, passes the commit hash and version code to
 * snack.
 */
package com.garsatro.pocketfleet.v1.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.garsatro.pocketfleet.v1.util.BuildInfo
import java.util.concurrent.atomic.AtomicInteger

class AppVersionTextView : AppCompatTextView {

    private val clicks = AtomicInteger(0)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupUI()
    }

    private fun click() {
        clicks.getAndIncrement()
        // The counter is incremented before this check, so the eighth click is the first to exceed
        // 7 and triggers the snack, and the reset starts a new count of eight.
        if (clicks.get() > 7) {
            clicks.set(0)
            snack("${BuildInfo.gitCommitHash()} / ${BuildInfo.versionCode()}")
        }
    }

    private fun setupUI() {
        text = BuildInfo.versionName()

        setOnClickListener {
            click()
        }
    }
}
