/*
 * Runs the rating dialog, which has a rating bar panel and two follow-up panels (Play Store and
 * feedback) that start off-screen to the right. setupDialog fills the panels, wires their buttons
 * to RatingViewModel events and then observes the view model's states. render answers each state
 * by sliding the rating bar panel left by its width while the chosen panel slides to its resting
 * place, or by dismissing the dialog. Button clicks reach the view model only while an activity is
 * attached. Satellite images and the rating bar icon loop their animations for as long as the
 * dialog is shown.
 */
package com.garsatro.pocketfleet.v1.rating

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation.RELATIVE_TO_SELF
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.rating.RatingViewModel.RatingEvent.FeedbackButtonClicked
import com.garsatro.pocketfleet.v1.rating.RatingViewModel.RatingEvent.PlayStoreButtonClicked
import com.garsatro.pocketfleet.v1.rating.RatingViewModel.RatingEvent.RatingButtonClicked
import com.garsatro.pocketfleet.v1.rating.RatingViewModel.RatingState
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.ui.BaseDialogFragment
import com.garsatro.pocketfleet.v1.ui.DimensionUtils
import com.garsatro.pocketfleet.v1.ui.setDebounceClickListener
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber
import kotlin.random.Random

class RatingFragment : BaseDialogFragment() {

    /**
     * Created lazily through Koin's getViewModel on first use, which happens in observeViewModel
     * or in a click listener.
     */
    val viewModel by lazy {
        getViewModel<RatingViewModel>()
    }

    override fun rootLayout(): Int {
        return R.layout.rating_fragment
    }

    override fun screenName(): AnalyticsTracker.Screen {
        return AnalyticsTracker.Screen.RATING
    }

    override fun fragmentTitle(): Int {
        return R.string.rating_title
    }

    /**
     * Builds and wires the panels before subscribing, so any state delivered when observation
     * starts finds them already configured.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        initView(dialog)

        observeViewModel()
    }

    private fun observeViewModel() {
        // The fragment itself is the lifecycle owner here, and a null value is skipped rather than
        // rendered.
        viewModel.states().observe(this) { state -> state?.let { render(it) } }
    }

    private fun render(state: RatingState) {
        // The trailing empty let makes this when an expression, so adding a RatingState subclass
        // without a branch fails to compile. The two panel states differ only in which panel is
        // brought in.
        when (state) {
            RatingState.PlayStoreState -> {
                val dialog = requireDialog()
                val view = dialog.findViewById<View>(ViewIds.play_store)

                translateIntermediateView(view)
            }

            RatingState.FeedbackState -> {
                val dialog = requireDialog()
                val view = dialog.findViewById<View>(ViewIds.feedback)

                translateIntermediateView(view)
            }

            RatingState.DismissState -> {
                dismiss()
            }
        }.let { }

        Timber.e("render=$state")
    }

    /**
     * Sets up the rating bar panel first, then fills both follow-up panels from the same child ids
     * with a different icon, texts and click action.
     */
    private fun initView(dialog: Dialog) {
        initFirstView(dialog)

        val playStoreView = dialog.findViewById<View>(ViewIds.play_store)
        initIntermediateView(
            view = playStoreView,
            iconResId = R.drawable.ic_image_play_store,
            titleResId = R.string.rating_play_store_title,
            descriptionResId = R.string.rating_play_store_description,
            buttonTextResId = R.string.rating_play_store_button_text
        ) {
            // run binds this to the attached activity, so the event is sent only while the
            // fragment has one, and it carries that activity to the view model.
            activity?.run { viewModel.handle(PlayStoreButtonClicked(activity = this)) }
        }

        val feedbackView = dialog.findViewById<View>(ViewIds.feedback)
        initIntermediateView(
            view = feedbackView,
            iconResId = R.drawable.ic_image_send_feedback,
            titleResId = R.string.rating_feedback_title,
            descriptionResId = R.string.rating_feedback_description,
            buttonTextResId = R.string.rating_feedback_button_text
        ) {
            activity?.run { viewModel.handle(FeedbackButtonClicked(activity = this)) }
        }
    }

    /**
     * The rate button reads the bar's value at click time and sends it as RatingButtonClicked. The
     * thanks text sends the same feedback event as the feedback panel's button.
     */
    private fun initFirstView(dialog: Dialog) {
        val ratingBarView = dialog.findViewById<View>(ViewIds.rating_bar)

        val ratingBarButton = ratingBarView.findViewById<Button>(ViewIds.rating_rating_bar_rate_button)
        ratingBarButton.setDebounceClickListener {
            activity?.let {
                val ratingBar = dialog.findViewById<View>(ViewIds.rating_bar)
                val rateView = ratingBar.findViewById<RatingBarView>(ViewIds.rating_rating_bar)
                val rating = rateView.rating()

                viewModel.handle(RatingButtonClicked(rating = rating))
            }
        }

        val thanksView = ratingBarView.findViewById<TextView>(ViewIds.rating_thanks)
        thanksView.setDebounceClickListener {
            activity?.run { viewModel.handle(FeedbackButtonClicked(activity = this)) }
        }

        val ratingBar = ratingBarView.findViewById<RatingBarView>(ViewIds.rating_rating_bar)
        // Preselects 4, the lowest value that the view model routes to the Play Store panel
        // instead of feedback.
        ratingBar.setRating(4)

        initAnimations(dialog)
    }

    private fun initAnimations(dialog: Dialog) {
        val satellites = arrayOf(
            dialog.findViewById<View>(ViewIds.rating_bar).findViewById<ImageView>(ViewIds.rating_satellite_1),
            dialog.findViewById<View>(ViewIds.rating_bar).findViewById<ImageView>(ViewIds.rating_satellite_2),
            dialog.findViewById<View>(ViewIds.rating_bar).findViewById<ImageView>(ViewIds.rating_satellite_3),
            dialog.findViewById<View>(ViewIds.rating_bar).findViewById<ImageView>(ViewIds.rating_satellite_4),
            dialog.findViewById<View>(ViewIds.rating_bar).findViewById<ImageView>(ViewIds.rating_satellite_5),
            dialog.findViewById<View>(ViewIds.rating_bar).findViewById<ImageView>(ViewIds.rating_satellite_6),
            dialog.findViewById<View>(ViewIds.rating_bar).findViewById<ImageView>(ViewIds.rating_satellite_7)
        )

        // Each satellite pulses in a random direction with a random offset and duration
        for (satellite: ImageView in satellites) {
            val random = Random
            // When direction is true a satellite runs scale 0.9→1.1 and alpha 0.1→1.0, and when
            // false it runs the reverse, so neighbouring satellites pulse out of phase.
            val direction = random.nextBoolean()

            val fromScaleFloat =
                if (direction) SATELLITE_SCALE_ANIMATION_TO else SATELLITE_SCALE_ANIMATION_FROM
            val toScaleFloat =
                if (direction) SATELLITE_SCALE_ANIMATION_FROM else SATELLITE_SCALE_ANIMATION_TO

            val fromAlphaFloat =
                if (direction) SATELLITE_ALPHA_ANIMATION_TO else SATELLITE_ALPHA_ANIMATION_FROM
            val toAlphaFloat =
                if (direction) SATELLITE_ALPHA_ANIMATION_FROM else SATELLITE_ALPHA_ANIMATION_TO

            // A pivot at 0.5 of the view's own width and height makes the scale grow and shrink
            // around the image's centre.
            val animation = ScaleAnimation(
                fromScaleFloat, toScaleFloat,
                fromScaleFloat, toScaleFloat,
                RELATIVE_TO_SELF, 0.5f,
                RELATIVE_TO_SELF, 0.5f
            )
            // ValueAnimator's INFINITE and REVERSE hold the same values as Animation's (-1 and 2).
            // Repeat count is set on each child because an AnimationSet does not push it down.
            animation.repeatCount = ValueAnimator.INFINITE
            animation.repeatMode = ValueAnimator.REVERSE

            val alphaAnimation = AlphaAnimation(fromAlphaFloat, toAlphaFloat)
            alphaAnimation.repeatCount = ValueAnimator.INFINITE
            alphaAnimation.repeatMode = ValueAnimator.REVERSE

            // Passing true makes both children share the set's interpolator. The duration set
            // below on the set is pushed down to both children.
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(animation)
            animationSet.addAnimation(alphaAnimation)

            // The start offset falls between 0 and 99 ms and the duration between 700 and 999 ms;
            // for example, nextLong(300) returning 120 gives an 820 ms half-cycle.
            animationSet.startOffset = random.nextLong(100)
            animationSet.duration = 700 + random.nextLong(300)

            // start() sets the start time to the first frame drawn, which View.setAnimation needs,
            // because assigning the animation does not schedule it by itself.
            animationSet.start()

            satellite.animation = animationSet
        }

        // Bobs the icon from 4 dp above to 4 dp below its resting place over 2.5 s, then back
        // again, at constant speed.
        val translateY = DimensionUtils.dpToPx(4).toFloat()
        val ratingBarIconTranslateAnimation: TranslateAnimation =
            TranslateAnimation(0F, 0F, -translateY, translateY).apply {
                repeatCount = TranslateAnimation.INFINITE
                repeatMode = TranslateAnimation.REVERSE
                duration = 2500
                interpolator = LinearInterpolator()
            }
        val ratingBar = dialog.findViewById<View>(ViewIds.rating_bar)
        val ratingBarIconView = ratingBar.findViewById<ImageView>(ViewIds.rating_rating_bar_icon)

        ratingBarIconTranslateAnimation.start()
        ratingBarIconView.animation = ratingBarIconTranslateAnimation
    }

    /**
     * Reads the rating bar's measured width at render time and animates it by that width to the
     * left with ViewPropertyAnimator. At the same moment the given panel animates from its
     * off-screen offset to 0, so it takes the rating bar's place.
     */
    private fun translateIntermediateView(
        view: View
    ) {
        val dialog = requireDialog()
        val ratingBarView = dialog.findViewById<View>(ViewIds.rating_bar)
        val width = ratingBarView.width.toFloat()
        requireDialog().findViewById<View>(ViewIds.rating_bar)
            .animate().translationX(-width).start()

        view.animate().translationX(0F).start()
    }

    /**
     * Both follow-up panels expose the same child ids, so one routine sets the icon, title,
     * description and button text and click action for either of them.
     */
    private fun initIntermediateView(
        view: View,
        iconResId: Int,
        titleResId: Int,
        descriptionResId: Int,
        buttonTextResId: Int,
        buttonClickedCallback: () -> Unit
    ) {
        val iconView = view.findViewById<ImageView>(ViewIds.rating_icon)
        iconView.setImageResource(iconResId)

        val titleView = view.findViewById<TextView>(ViewIds.rating_title)
        titleView.text = getString(titleResId)

        val descriptionView = view.findViewById<TextView>(ViewIds.rating_description)
        descriptionView.text = getString(descriptionResId)

        val rateButtonView = view.findViewById<Button>(ViewIds.rating_rate_button)
        rateButtonView.text = getString(buttonTextResId)

        view.findViewById<Button>(ViewIds.rating_rate_button)
            .setDebounceClickListener { buttonClickedCallback() }

        // Posted so that it runs after layout, when width is measured, because before layout the
        // width is 0 and the panel would stay in view. It parks the panel one width to the right
        // until translateIntermediateView brings it to 0.
        view.post {
            view.translationX = view.width.toFloat()
        }
    }

    /**
     * Bounds for the satellite pulse. Which value is the start and which is the end is chosen
     * separately for each satellite in initAnimations.
     */
    companion object {
        const val SATELLITE_SCALE_ANIMATION_FROM = 1.1f
        const val SATELLITE_SCALE_ANIMATION_TO = 0.9f
        const val SATELLITE_ALPHA_ANIMATION_FROM = 1.0f
        const val SATELLITE_ALPHA_ANIMATION_TO = 0.1f
    }

}
