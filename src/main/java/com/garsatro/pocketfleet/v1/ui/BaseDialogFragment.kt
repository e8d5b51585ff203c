package com.garsatro.pocketfleet.v1.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

/**
 * Bottom sheet dialog whose content is [rootLayout], set up in [setupDialog]; its views are looked
 * up on the dialog. The screen is reported on every resume.
 */
abstract class BaseDialogFragment : BottomSheetDialogFragment() {

    /**
     * The tracker is resolved lazily on the first report, so it needs Koin to be started by then.
     */
    private val userTracking: AnalyticsTracker by inject()

    @LayoutRes
    abstract fun rootLayout(): Int

    @StringRes
    abstract fun fragmentTitle(): Int

    abstract fun screenName(): AnalyticsTracker.Screen

    /**
     * setupDialog is restricted API in the support library, which is why the lint check is
     * suppressed.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Inflating with a null parent drops the root's layout params, so the dialog's own params
        // apply.
        dialog.setContentView(View.inflate(requireContext(), rootLayout(), null))
        dialog.setTitle(fragmentTitle())
    }

    /**
     * The screen is reported again on every resume, for example after returning from another app.
     */
    override fun onResume() {
        super.onResume()
        trackScreenVisit()
    }

    fun trackScreenVisit() {
        userTracking.trackScreenVisit(activity, screenName())
    }

    fun trackError(throwable: Throwable?) {
        userTracking.trackError(throwable)
    }
}
