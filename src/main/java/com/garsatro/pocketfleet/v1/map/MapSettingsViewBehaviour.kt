/*
 * Coordinator layout behaviour that makes a view follow the vertical translation of the view whose
 * id is map_map_settings_button. It does so only while that button is VISIBLE. When the button is
 * invisible or gone, the child keeps its last offset.
 */
package com.garsatro.pocketfleet.v1.map

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ui.DimensionUtils

class MapSettingsViewBehaviour(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {
    private val margin: Int = DimensionUtils.dpToPx(16)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == R.id.map_map_settings_button
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency.visibility == View.VISIBLE) {
            child.translationY = dependency.translationY
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }
}
