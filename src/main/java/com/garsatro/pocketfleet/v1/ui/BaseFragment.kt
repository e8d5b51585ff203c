package com.garsatro.pocketfleet.v1.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.authorization.AuthErrorListener
import org.koin.android.ext.android.inject

/**
 * Fragment that inflates [layoutRes], reports its [screenName] on every resume and gives access
 * to the hosting activity's toolbar and auth error handling.
 */
abstract class BaseFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {

    /**
     * The tracker is resolved lazily on the first use, not at construction.
     */
    private val userTracking: AnalyticsTracker by inject()

    abstract fun screenName(): AnalyticsTracker.Screen

    /** Called from [onViewCreated] with the inflated layout. */
    open fun setupView(view: View) {}

    /** Returns true when the press was consumed and the host must not handle it. */
    open fun onBackPressed(): Boolean = false

    /**
     * This runs after super on every view creation, including a return from the back stack, so
     * listeners are set afresh per view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view)
    }

    override fun onResume() {
        super.onResume()
        trackScreenVisit()
    }

    fun translate(@StringRes resId: Int): String = getString(resId)

    /**
     * A passed screen replaces screenName() for this single report only.
     */
    fun trackScreenVisit(screen: AnalyticsTracker.Screen? = null) {
        userTracking.trackScreenVisit(activity, screen ?: screenName())
    }

    fun trackError(throwable: Throwable?) {
        userTracking.trackError(throwable)
    }

    /** The hosting activity, which must implement [AuthErrorListener]. */
    fun authorizationCallback(): AuthErrorListener = requireActivity() as AuthErrorListener

    /**
     * This does nothing while the fragment is detached, because activity is then null.
     */
    fun setToolbarTitle(title: String) {
        activity?.title = title
    }

    fun setToolbarTitle(@StringRes titleId: Int) = setToolbarTitle(getString(titleId))

    /**
     * Only an AppCompat host with a support action bar is changed; in any other case nothing
     * happens.
     */
    fun setToolbarElevation(elevation: Float) {
        (activity as? AppCompatActivity)?.supportActionBar?.elevation = elevation
    }

    fun setToolbarElevation(elevation: Int) = setToolbarElevation(elevation.toFloat())
}
