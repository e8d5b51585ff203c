/*
 * Called by OnboardingViewModel after onboarding finishes, so the host activity can move on.
 */
package com.garsatro.pocketfleet.v1.start

interface ImprovementDoneListener {
    fun improvementDone()
}
