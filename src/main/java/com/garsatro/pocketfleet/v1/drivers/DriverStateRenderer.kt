/*
 * Binds a DriverState to three driver-state views of a list row and maps each WorkingState to its
 * colour, icon and label resources. When there is no state or no working state, render hides all
 * three views. Otherwise it shows the icon and a duration text tinted with the state colour, and
 * passes the stale flag to the overlay view. alphaOfWorkingState dims every state except the
 * driver's current one.
 */
package com.garsatro.pocketfleet.v1.drivers

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.ColorUtils
import com.garsatro.pocketfleet.v1.ui.visibleOrGone
import com.garsatro.pocketfleet.v1.util.DateFormatter

object DriverStateRenderer {
    fun alphaOfWorkingState(workingState: WorkingState, driverState: DriverState?): Float {
        // A DRIVING driver gives 1 for DRIVING and 0.25 for the other three states. A null
        // driverState gives 0.25 for all four.
        return if(workingState == driverState?.workingState) 1f else 0.25f
    }

    fun render(view: View, state: DriverState?) {
        if(state?.workingState == null) {
            view.findViewById<ImageView>(ViewIds.asset_list_driver_state_activity).run {
                visibility = View.GONE
            }
            view.findViewById<TextView>(ViewIds.asset_list_driver_state_activity_duration).run {
                visibility = View.GONE
            }
            view.findViewById<View>(ViewIds.asset_list_driver_state_activity_alpha).run {
                visibility = View.GONE
            }
        } else {
            view.findViewById<ImageView>(ViewIds.asset_list_driver_state_activity).run {
                visibility = View.VISIBLE
                setImageResource(workingStateIcon(state.workingState))
            }
            view.findViewById<TextView>(ViewIds.asset_list_driver_state_activity_duration).run {
                visibility = View.VISIBLE
                // A null duration is shown as zero. The cast below needs the view's background to
                // be a GradientDrawable, or it throws a ClassCastException.
                text = DateFormatter.formatDuration(state.currentWorkingStateDuration?:0)
                (background as GradientDrawable).setColor(workingStateColor(context, state.workingState))
            }
            view.findViewById<View>(ViewIds.asset_list_driver_state_activity_alpha).run {
                visibleOrGone(state.outdated())
            }
        }
    }

    /**
     * These when blocks have no else branch, so a new WorkingState constant fails compilation here
     * and in the icon and text mappers until a branch is added.
     */
    @ColorInt fun workingStateColor(context: Context, workingState: WorkingState) = ColorUtils.getColorCompat(context, when(workingState){
        WorkingState.RESTING -> R.color.working_state_resting
        WorkingState.AVAILABLE -> R.color.working_state_available
        WorkingState.WORKING -> R.color.working_state_working
        WorkingState.DRIVING -> R.color.working_state_driving
    })

    @DrawableRes
    fun workingStateIcon(workingState: WorkingState) = when(workingState){
        WorkingState.RESTING -> R.drawable.ic_icon_status_resting
        WorkingState.AVAILABLE -> R.drawable.ic_icon_status_available
        WorkingState.WORKING -> R.drawable.ic_icon_status_working
        WorkingState.DRIVING -> R.drawable.ic_icon_status_driving
    }

    @StringRes
    fun workingStateText(workingState: WorkingState) = when(workingState){
        WorkingState.RESTING -> R.string.resting
        WorkingState.AVAILABLE -> R.string.availability
        WorkingState.WORKING -> R.string.working
        WorkingState.DRIVING -> R.string.driving
    }
}
