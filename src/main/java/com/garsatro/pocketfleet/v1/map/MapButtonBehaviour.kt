/*
 * Coordinator layout behaviour that keeps a view vertically in step with the view whose id is
 * map_zoom_to_fleet. That view is declared a dependency, and whenever it changes the child copies
 * its translationY.
 */
package com.garsatro.pocketfleet.v1.map

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.garsatro.pocketfleet.R

class MapButtonBehaviour(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == R.id.map_zoom_to_fleet
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        child.translationY = dependency.translationY
        return super.onDependentViewChanged(parent, child, dependency)
    }
}
