/*
 * Plays a two-truck animation on the splash screen, then forwards the finished SplashResult from
 * SplashViewModel to the host activity. Truck positions are offsets from the screen center in a
 * 360 x 640 reference space, scaled to the real screen. Each truck is placed at a start point and
 * then animated toward an end point.
 */
package com.garsatro.pocketfleet.v1.start

import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.BaseFragment
import com.garsatro.pocketfleet.v1.ui.DimensionUtils
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashFragment : BaseFragment(R.layout.splash_screen) {

    internal val viewModel: SplashViewModel by viewModel()

    override fun screenName() = AnalyticsTracker.Screen.SPLASH

    /**
     * Both the activity and the inflated view exist here, which animateMarkers needs. The observer
     * is tied to this fragment, so results are delivered only while it is started.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        animateMarkers()
        viewModel.done.observe(this, object: androidx.lifecycle.Observer<SplashResult?> {
            override fun onChanged(t: SplashResult?) {
                // Null or unfinished results are ignored. A host that is not a SplashDoneListener
                // gets nothing.
                if (t != null && t.done) {
                    (activity as? SplashDoneListener)?.handleSplashDone(t)
                }
            }
        })
    }

    private fun animateMarkers() {
        activity?.let { activity ->
            val p1 = PointF(140f, 107f)
            val p2 = PointF(125f, 150f)
            val p3 = PointF(125f, 150f)
            val p4 = PointF(140f, 109f)

            val (screenWidth, screenHeight) = DimensionUtils.screenDimensions(activity)
            // We specified the end point for a 640 x 360 image
            val centerX = screenWidth * 0.5f
            val centerY = screenHeight * 0.5f

            val scaleX = screenWidth.toFloat() / 360f
            val scaleY = screenHeight.toFloat() / 640f
            // The larger factor is used on both axes. On a 1080 x 2340 screen, scaleX = 3 and
            // scaleY ≈ 3.66, so every offset grows by 3.66.
            val scale = Math.max(scaleX, scaleY)

            // Both trucks are positioned using the size of the top truck's drawable
            val topDrawable = requireView().findViewById<ImageView>(ViewIds.splash_truck_top).drawable
            val w = topDrawable.intrinsicWidth
            val h = topDrawable.intrinsicHeight

            requireView().findViewById<ImageView>(ViewIds.splash_truck_top).let {
                // The top truck starts left of and above center. Subtracting w/2 centers it
                // horizontally, and subtracting h puts its bottom edge on the point. At 1080 x
                // 1920 (scale 3), x = 540 − 420 − w/2.
                it.x = centerX - (p1.x * scale) - (w * 0.5f)
                it.y = centerY - (p1.y * scale) - h

                p2.x = centerX + (p2.x * scale) - (w * 0.5f)
                p2.y = centerY - (p2.y * scale) - h
            }
            requireView().findViewById<ImageView>(ViewIds.splash_truck_bottom).let {
                // The bottom truck mirrors the top one: it starts right of and below center, and
                // p3 becomes its end point left of and below center.
                it.x = centerX + (p4.x * scale) - (w * 0.5f)
                it.y = centerY + (p4.y * scale) - h

                p3.x = centerX - (p3.x * scale) - (w * 0.5f)
                p3.y = centerY + (p3.y * scale) - h
            }

            requireView().findViewById<ImageView>(ViewIds.splash_truck_top).let { translate(it, p2.x, p2.y) }
            requireView().findViewById<ImageView>(ViewIds.splash_truck_bottom).let { translate(it, p3.x, p3.y) }
        }
    }

    /**
     * Eases in and out over 1900 ms after a 100 ms delay, so the move ends about 2 s after the
     * call.
     */
    private fun translate(v: View, x: Float, y: Float) {
        v.animate()
            .translationX(x)
            .translationY(y)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setStartDelay(100)
            .setDuration(1900)
            .start()
    }
}
