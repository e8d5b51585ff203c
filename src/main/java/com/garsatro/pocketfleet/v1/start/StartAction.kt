package com.garsatro.pocketfleet.v1.start

enum class StartAction {

  /**
   * User is new, has not yet completed the initial application onboarding.
   */
  OnboardingFlow,

  /**
   * Not produced by splashResultToAction.
   */
  Improvement,

  /**
   * User completed the initial application onboarding flow.
   */
  MainFlow,

  /**
   * A mandatory application update is required.
   */
  AppUpdate,

  /**
   * Stored credentials are not valid, user needs to authenticate.
   */
  Login,

  /**
   * Not produced by splashResultToAction.
   */
  Nothing
}
