/*
 * Keeps a handle ImageView in step with a bottom sheet's state. On expand or collapse it swaps in
 * an animated drawable, starts it if the drawable is Animatable, and rebinds the click listener so
 * a tap moves the sheet to the opposite state. Slide offsets and the hidden state are passed on to
 * the caller's lambdas. The behavior is looked up from the sheet view on each tap, so that view
 * must have a BottomSheetBehavior attached by then.
 */
package com.garsatro.pocketfleet.v1.ui

import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garsatro.pocketfleet.R

class BottomSheetHandleCallback(
    private val handleButton: ImageView,
    private val bottomSheetView: View,
    private val onHiddenCallback: () -> Unit = {},
    private val onSlideCallback: (Float) -> Unit = {}
) :
    BottomSheetBehavior.BottomSheetCallback() {

    private fun getBottomSheetBehavior() = BottomSheetBehavior.from(bottomSheetView)

    private fun onBottomSheetCollapsed() {
        handleButton.setImageResource(R.drawable.anim_expanded_to_closed)
        (handleButton.drawable as? Animatable)?.start()
        handleButton.setOnClickListener {
            getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    private fun onBottomSheetExpanded() {
        handleButton.setImageResource(R.drawable.anim_closed_to_expanded)
        (handleButton.drawable as? Animatable)?.start()
        handleButton.setOnClickListener {
            getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        onSlideCallback(slideOffset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> onBottomSheetExpanded()
            BottomSheetBehavior.STATE_COLLAPSED -> onBottomSheetCollapsed()
            // Settling, dragging and any other state fall through with no effect, so the handle
            // keeps its last drawable and listener.
            BottomSheetBehavior.STATE_HIDDEN -> onHiddenCallback()
        }
    }
}
