/*
 * Records the user's data-sharing choice at the end of onboarding, then tells the caller to move
 * on.
 */
package com.garsatro.pocketfleet.v1.start

import androidx.lifecycle.ViewModel
import com.garsatro.pocketfleet.v1.user.UserRepository
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker

class OnboardingViewModel(
    private val stateRepository: StartFlowRepository,
    private val userRepository: UserRepository,
    private val userTracking: AnalyticsTracker
) : ViewModel() {

    /**
     * Passes the single consent value for both preference arguments. The analytics event fires
     * only for a yes.
     */
    private fun storeConsentToTransferringCrashAndAnalyticsData(consent: Boolean) {
        userRepository.storeUserPreferences(consent, consent)
        if (consent) {
            userTracking.trackEvent(AnalyticsTracker.AnalyticsEvent.SUPPORT_TEAM_YES)
        }
    }

    /**
     * Preferences and the done flag are written before the listener is called, so a null listener
     * still leaves onboarding complete.
     */
    fun finishOnboarding(consent: Boolean, transitionHandler: ImprovementDoneListener?) {
        storeConsentToTransferringCrashAndAnalyticsData(consent)
        stateRepository.markOnboardingDone()
        transitionHandler?.improvementDone()
    }
}
