/*
 * Shows one driver's state in a single ConstraintLayout. The top part has a timestamp caption with
 * a coloured indicator, four working-state icons and the current state with its duration. Below
 * that are four rows of remaining driving time (current, day, week, double week), each with a
 * duration text and a progress bar. Inflation and fixed labels happen once, in init. After that,
 * renderDriverState can be called again and again: it fills the top part and, only when
 * remaining-time data is present, calls updateRemainingTimeDataFields, which sets each row's text,
 * jokers and bar through updateProgressView. An outdated state turns the bars and indicator gray
 * and shows stripe overlays.
 */
package com.garsatro.pocketfleet.v1.drivers

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.ColorUtils
import com.garsatro.pocketfleet.v1.ui.NullableTextView
import com.garsatro.pocketfleet.v1.ui.getString
import com.garsatro.pocketfleet.v1.ui.visibleOrGone
import com.garsatro.pocketfleet.v1.util.DateFormatter
import java.util.concurrent.atomic.AtomicBoolean

class DriverStateDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val progressViewAnimationDuration = 400L
    private val initialScreenDelayDuration = 300L
    /**
     * Starts true and is cleared by getAndSet in updateRemainingTimeDataFields. Only the first
     * render that reaches the bars animates them; renders with absent data leave the flag
     * untouched.
     */
    private val initialDataFieldsAnimationPending = AtomicBoolean(true)

    init {
        initView()
    }

    private fun initView() {
        // Inflates with this view as parent, so the findViewById lookups below find the inflated
        // children.
        View.inflate(context, R.layout.driver_state_details_view, this)

        // Inside apply, findViewById resolves on the included title view, so the shared
        // label_title id is looked up within that include only.
        findViewById<View>(ViewIds.driver_state_details_working_state_title).apply {
            findViewById<TextView>(ViewIds.label_title).setText(R.string.activity)
        }

        findViewById<View>(ViewIds.driver_state_details_remaining_title).apply {
            findViewById<TextView>(ViewIds.label_title).setText(R.string.remaining_driving_times)
        }

        mapOf(
            findViewById<View>(ViewIds.driver_state_details_remaining_current_driving_time) to R.string.current,
            findViewById<View>(ViewIds.driver_state_details_remaining_day) to R.string.day,
            findViewById<View>(ViewIds.driver_state_details_remaining_week) to R.string.week,
            findViewById<View>(ViewIds.driver_state_details_remaining_double_week) to R.string.doubleweek
        ).forEach { (view, label) ->
            view.findViewById<TextView>(ViewIds.remaining_driving_time_label).setText(label)
            // The value label and the no-data placeholder get the same text, so the row keeps its
            // name whichever of the two is shown.
            view.findViewById<TextView>(ViewIds.remaining_time_no_data).setText(label)
        }

        findViewById<View>(ViewIds.driver_state_details_remaining_day).findViewById<ProgressBar>(ViewIds.remaining_driving_time_progress)
            .apply {
                // The day bar's full length stands for the increased daily limit, and
                // secondaryProgress marks the normal limit on it. For example, if max were 100 and
                // the limits 9 and 10, then 9 × 100 / 10 = 90. The product is taken in Float
                // before the final toInt.
                secondaryProgress = (DriverState.MAXIMAL_DAILY_DRIVING_TIME.toFloat() * max / DriverState.MAXIMAL_DAILY_INCREASED_DRIVING_TIME).toInt()
            }
    }

    /**
     * Each of the four icons stays visible; only its alpha changes. The alpha comes from
     * DriverStateRenderer, given the icon's own WorkingState and the current driver state.
     */
    private fun updateDriverWorkingStateIcons(driverState: DriverState) {
        mapOf(
            findViewById<ImageView>(ViewIds.driver_state_details_status_driving) to WorkingState.DRIVING,
            findViewById<ImageView>(ViewIds.driver_state_details_status_resting) to WorkingState.RESTING,
            findViewById<ImageView>(ViewIds.driver_state_details_status_working) to WorkingState.WORKING,
            findViewById<ImageView>(ViewIds.driver_state_details_status_available) to WorkingState.AVAILABLE
        ).asSequence().forEach { (view, state) ->
            view.alpha = DriverStateRenderer.alphaOfWorkingState(state, driverState)
        }
    }

    /**
     * value is a ratio scaled by the bar's max, so 0.25 with max 100 gives 25. A zero value, or a
     * bar that has not been laid out yet (width 0), just resets to 0. The animated path also
     * resets to 0 first, so the animation always grows from empty.
     */
    private fun updateProgressView(progressBar: ProgressBar, value: Float, order: Int, initialAnimation: Boolean) {
        if (value != 0f && progressBar.width != 0) {
            progressBar.progress = 0
            val valueWithBounds = (value * progressBar.max).toInt()

            if (initialAnimation) {
                ObjectAnimator.ofInt(progressBar, "progress", valueWithBounds)
                    .apply {
                        interpolator = DecelerateInterpolator()
                        // Staggers the bars by half an animation length each: order 0, 1, 2 and 3
                        // start after 300, 500, 700 and 900 ms.
                        startDelay = (initialScreenDelayDuration + progressViewAnimationDuration * 0.5 * order).toLong()
                        duration = progressViewAnimationDuration
                    }.start()
            } else {
                progressBar.progress = valueWithBounds
            }
        } else {
            progressBar.progress = 0
        }
    }

    /**
     * Called only when absentData() is false. Each row hides its value group and shows the no-data
     * text when its own remaining time is null.
     */
    private fun updateRemainingTimeDataFields(driverState: DriverState) {

        mapOf(
            findViewById<View>(ViewIds.driver_state_details_remaining_current_driving_time) to driverState.remainingCurrentDrivingTime,
            findViewById<View>(ViewIds.driver_state_details_remaining_day) to driverState.remainingDrivingTimeOfCurrentDay,
            findViewById<View>(ViewIds.driver_state_details_remaining_week) to driverState.remainingDrivingTimeOfCurrentWeek,
            findViewById<View>(ViewIds.driver_state_details_remaining_double_week) to driverState.remainingDrivingTimeOfDoubleWeek
        ).forEach { (view, value) ->
            view.findViewById<TextView>(ViewIds.remaining_time_no_data).visibleOrGone(value == null)
            view.findViewById<Group>(ViewIds.remaining_driving_time_group).visibleOrGone(value != null)
        }

        findViewById<View>(ViewIds.driver_state_details_remaining_current_driving_time).findViewById<NullableTextView>(ViewIds.remaining_driving_time_duration)
            .setTextOrDefault(DateFormatter.formatDuration(driverState.remainingCurrentDrivingTime))

        findViewById<View>(ViewIds.driver_state_details_remaining_day).findViewById<NullableTextView>(ViewIds.remaining_driving_time_duration)
            .setTextOrDefault(DateFormatter.formatDuration(driverState.remainingDrivingTimeOfCurrentDay))

        findViewById<View>(ViewIds.driver_state_details_remaining_week).findViewById<NullableTextView>(ViewIds.remaining_driving_time_duration)
            .setTextOrDefault(DateFormatter.formatDuration(driverState.remainingDrivingTimeOfCurrentWeek))

        findViewById<View>(ViewIds.driver_state_details_remaining_double_week).findViewById<NullableTextView>(ViewIds.remaining_driving_time_duration)
            .setTextOrDefault(DateFormatter.formatDuration(driverState.remainingDrivingTimeOfDoubleWeek))

        // A missing count is treated as zero when picking the joker icons. Visibility still needs
        // the real count to be non-null (see below).
        val dailyDrivingTimesExceeded = driverState.dailyDrivingTimesExceeded ?: 0
        val outdated = driverState.outdated()

        findViewById<View>(ViewIds.driver_state_details_remaining_week).apply {
            // Both joker icons are shown only when both the weekly remaining time and the
            // exceeded-days count are known.
            val haveDrivingTimesExceeded = driverState.remainingDrivingTimeOfCurrentWeek != null && driverState.dailyDrivingTimesExceeded != null
            findViewById<ImageView>(ViewIds.remaining_driving_time_joker1)
                .also {
                    it.visibleOrGone(haveDrivingTimesExceeded)
                    it.setImageResource(
                        if (outdated || dailyDrivingTimesExceeded >= 1) {
                            R.drawable.ic_icon_timed_joker_used
                        } else {
                            R.drawable.ic_icon_timed_joker_driving
                        }
                    )
                }

            findViewById<ImageView>(ViewIds.remaining_driving_time_joker2)
                .also {
                    it.visibleOrGone(haveDrivingTimesExceeded)
                    it.setImageResource(
                        if (outdated || dailyDrivingTimesExceeded >= 2) {
                            R.drawable.ic_icon_timed_joker_used
                        } else {
                            R.drawable.ic_icon_timed_joker_driving
                        }
                    )
                }
        }

        // play initial animation
        val initialAnimation = initialDataFieldsAnimationPending.getAndSet(false)
        // mapOf keeps insertion order, so forEachIndexed gives current = 0, day = 1, week = 2,
        // double week = 3. That index becomes the stagger order.
        mapOf(
            findViewById<View>(ViewIds.driver_state_details_remaining_current_driving_time) to driverState.remainingCurrentDrivingTimeRatio(),
            findViewById<View>(ViewIds.driver_state_details_remaining_day) to driverState.remainingDailyDrivingTimeTotalRatio(),
            findViewById<View>(ViewIds.driver_state_details_remaining_week) to driverState.remainingWeeklyDrivingTimeTotalRatio(),
            findViewById<View>(ViewIds.driver_state_details_remaining_double_week) to driverState.remainingDoubleWeeklyDrivingTimeTotalRatio()
        ).asSequence().forEachIndexed { index, entry ->

            // set color depending on outdated state
            val color = (if (driverState.outdated()) R.drawable.progress_bar_remaining_driving_time_grayedout else R.drawable.progress_bar_remaining_driving_time)
            entry.key.findViewById<ProgressBar>(ViewIds.remaining_driving_time_progress)
                .apply {
                    // The drawable is reassigned on every render, so a state that changes from
                    // outdated back to up to date gets its normal colours again.
                    progressDrawable = ContextCompat.getDrawable(entry.key.context, color)
                }

            updateProgressView(entry.key.findViewById(ViewIds.remaining_driving_time_progress), entry.value, index, initialAnimation)
        }
    }

    /**
     * Public entry point; it can be called for each new DriverState.
     */
    fun renderDriverState(driverState: DriverState) {
        val formattedDate: String = DateFormatter.getFormattedDate(driverState.timestamp)
        findViewById<View>(ViewIds.driver_state_details_working_state_title).apply {
            findViewById<TextView>(ViewIds.label_text2).text = context.getString(R.string.timed_caption, formattedDate)

            findViewById<ImageView>(ViewIds.label_indicator)
                .apply {
                    // The indicator's background must be a GradientDrawable, or this cast throws.
                    // Its colour is gray when outdated and the up-to-date colour otherwise.
                    visibility = View.VISIBLE
                    (background as GradientDrawable)
                        .setColor(
                            ColorUtils.getColorCompat(
                                context, if (driverState.outdated()) R.color.color_gray_dark else R.color.timed_uptodate
                            )
                        )
                }
        }

        updateDriverWorkingStateIcons(driverState)

        findViewById<NullableTextView>(ViewIds.driver_state_details_working_state).apply {
            // With no working state, null goes to setTextOrDefault and the text colour is left
            // unchanged.
            if (driverState.workingState == null) {
                setTextOrDefault(null)
            } else {
                val stateText = getString(DriverStateRenderer.workingStateText(driverState.workingState))
                // The duration must be displayed in bold font.
                val overallText = SpannableString(
                    stateText + " " + DateFormatter.formatDuration(driverState.currentWorkingStateDuration ?: 0)
                )
                // The bold span starts at stateText.length, which is the separating space, and
                // runs to the end, so only the duration part (with its leading space) is bold.
                overallText.setSpan(StyleSpan(Typeface.BOLD), stateText.length, overallText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                text = overallText

                setTextColor(DriverStateRenderer.workingStateColor(context, driverState.workingState))
            }
        }

        // absentData() chooses between the section-wide no-data message and the whole
        // remaining-times group.
        findViewById<TextView>(ViewIds.driver_state_details_remaining_time_no_data).visibleOrGone(driverState.absentData())
        findViewById<Group>(ViewIds.driver_state_details_remaining_times_group).visibleOrGone(!driverState.absentData())

        // Skipping the update when data is absent also keeps the first-render animation pending
        // for a later state that has data.
        if (!driverState.absentData()) {
            updateRemainingTimeDataFields(driverState)
        }

        // Both stripe overlays follow only outdated(), whether or not data is absent.
        findViewById<View>(ViewIds.driver_state_details_remaining_time_stripes).apply {
            visibleOrGone(driverState.outdated())
        }

        findViewById<View>(ViewIds.driver_state_details_working_state_stripes).apply {
            visibleOrGone(driverState.outdated())
        }
    }
}
