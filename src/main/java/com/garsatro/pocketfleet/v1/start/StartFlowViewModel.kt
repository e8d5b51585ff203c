/*
 * Maps splash outcomes to a StartAction and reads or records onboarding state through
 * StartFlowRepository.
 */
package com.garsatro.pocketfleet.v1.start

import androidx.lifecycle.ViewModel

internal class StartFlowViewModel(private val startFlowRepository: StartFlowRepository) : ViewModel() {

  internal fun isOnboardingRequired() = startFlowRepository.initialStart()

  internal fun markOnboardingDone() = startFlowRepository.markOnboardingDone()

  /**
   * Checks run in priority order. For example, no update required, onboarding pending and an
   * unauthorized user gives OnboardingFlow, not Login.
   */
  fun splashResultToAction(appUpdateRequired: Boolean, authorizedUser: Boolean): StartAction {
    return when {
      appUpdateRequired -> StartAction.AppUpdate
      isOnboardingRequired() -> StartAction.OnboardingFlow
      !authorizedUser -> StartAction.Login
      else -> StartAction.MainFlow
    }
  }
}
