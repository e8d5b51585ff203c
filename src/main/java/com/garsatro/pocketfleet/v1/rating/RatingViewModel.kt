/*
 * Turns the rating dialog's button events into analytics, navigation and one of three screen
 * states. handle dispatches each RatingEvent to its handler. The rating handler tracks the value
 * and picks the Play Store or feedback panel. The two button handlers open the Play Store or a
 * feedback email and then post a dismissal. States go out through a MutableLiveData that the
 * fragment observes, so they are set from the main thread.
 */
package com.garsatro.pocketfleet.v1.rating

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garsatro.pocketfleet.v1.feedback.FeedbackEmailIntent
import com.garsatro.pocketfleet.v1.mandatoryupdate.OpenPlayStoreUseCase
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.ui.BaseViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class RatingViewModel(
    private val feedbackEmailIntent: FeedbackEmailIntent,
    private val openPocketFleetInGooglePlayUseCase: OpenPlayStoreUseCase,
    val userTracking: AnalyticsTracker
) : BaseViewModel() {

    // region states
    private val states = MutableLiveData<RatingState>()

    fun states(): MutableLiveData<RatingState> {
        return states
    }
    // endregion

    // region events
    fun handle(event: RatingEvent) {
        // This uses the same exhaustive-when pattern as the fragment's render, so a new
        // RatingEvent subclass without a branch will not compile.
        when (event) {
            is RatingEvent.RatingButtonClicked -> {
                handleRatingButtonClicked(event.rating)
            }

            is RatingEvent.PlayStoreButtonClicked -> {
                handlePlayStoreButtonClicked(event.activity)
            }

            is RatingEvent.FeedbackButtonClicked -> {
                handleFeedbackButtonClicked(event.activity)
            }
        }.let { }

        Timber.e("handle=$event")
    }

    private fun handleRatingButtonClicked(rating: Int) {
        userTracking.trackAppRatingEvent(rating = rating)

        // Ratings below 4 lead to feedback and 4 or above to the Play Store; for example, 3 yields
        // FeedbackState and the preselected 4 yields PlayStoreState.
        states.value = if (rating < 4) RatingState.FeedbackState else RatingState.PlayStoreState
    }

    private fun handlePlayStoreButtonClicked(activity: Activity) {
        // setValue notifies the active observer straight away, so the dialog is already dismissing
        // when the store is opened with the activity held by the event.
        states.value = RatingState.DismissState

        openPocketFleetInGooglePlayUseCase.execute(activity)
    }

    private fun handleFeedbackButtonClicked(activity: Activity) {
        // Opening the email intent is suspending, so it runs in viewModelScope; the dismissal clears
        // the view model and cancels that scope, so it is posted once the chooser has started.
        viewModelScope.launch {
            feedbackEmailIntent.open(activity, false)
            states.value = RatingState.DismissState
        }
    }
    // endregion

    // region model
    sealed class RatingState {
        /**
         * These states are objects with no data. LiveData does not compare values, so setting the
         * same object again still notifies observers.
         */
        object PlayStoreState : RatingState()
        object FeedbackState : RatingState()
        object DismissState : RatingState()
    }

    /**
     * Both button events carry the Activity because the Play Store use case and the feedback email
     * intent are each given one.
     */
    sealed class RatingEvent {
        data class RatingButtonClicked(val rating: Int) : RatingEvent()
        data class PlayStoreButtonClicked(val activity: Activity) : RatingEvent()
        data class FeedbackButtonClicked(val activity: Activity) : RatingEvent()
    }
    // endregion

}
