/*
 * Switches a screen between progress, error and snackbar states using the progress and error views
 * it is given. Every call tolerates null views, so after clear drops the references, all rendering
 * calls do nothing. The error view is expected to contain the button and message looked up through
 * ViewIds. The last snackbar is kept only so that hide can dismiss it.
 */
package com.garsatro.pocketfleet.v1.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.errors.ErrorMapper

class ViewStateRenderer(private var progressView: View?, private var errorView: View?) {

    private var snackbar: Snackbar? = null

    // Default retry action; passing it hides the retry button
    private val EMPTY: () -> Unit = {}

    fun clear() {
        progressView = null
        errorView = null
        snackbar = null
    }

    fun hide() {
        progressView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        snackbar?.dismiss()
    }

    fun renderError(@StringRes resId: Int, retryAction: () -> Unit = EMPTY) {
        errorView?.findViewById<Button>(ViewIds.info_screen_button)?.let {
            // The comparison is by reference, so the button is visible for any lambda the caller
            // passes, even an empty one, and hidden only for the default EMPTY.
            it.visibleOrGone(retryAction != EMPTY)
        }
        errorView?.findViewById<Button>(ViewIds.info_screen_button)?.setDebounceClickListener {
            retryAction()
        }
        errorView?.findViewById<TextView>(ViewIds.info_screen_message)?.text =
            errorView?.getString(resId)
        progressView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
    }

    fun renderError(exception: Throwable, retryAction: () -> Unit = EMPTY) {
        renderError(ErrorMapper.i18n(exception), retryAction)
    }

    fun renderProgress() {
        progressView?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
    }

    fun renderSnack(resId: Int, retryAction: () -> Unit = EMPTY, @DrawableRes actionDrawable: Int = -1) {
        snackbar = errorView?.let { it.snack(resId, onAction = retryAction, action1Icon = actionDrawable) }
        progressView?.visibility = View.GONE
    }
}
