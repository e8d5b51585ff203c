/*
 * Shows the last onboarding screen, which asks whether to share data, and passes the answer to
 * OnboardingViewModel. Both clickable views call finishOnboarding and differ only in the consent
 * flag. Each passes the host activity as the listener that navigates once the state is saved.
 */
package com.garsatro.pocketfleet.v1.start

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.BaseFragment
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImprovementFragment : BaseFragment(R.layout.generic_onboarding_fragment) {

    private val viewModel : OnboardingViewModel by viewModel()

    override fun screenName() = AnalyticsTracker.Screen.ON_BOARDING

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the host activity does not implement ImprovementDoneListener. The choice is
        // then still stored, but no navigation follows.
        val transitionHandler = activity as? ImprovementDoneListener
        setupView(
            view,
            R.drawable.onboarding_improvement,
            mainText = translate(R.string.onboarding_improvement_main),
            subText = translate(R.string.onboarding_improvement_sub),
            mainButtonText = translate(R.string.onboarding_improvement_button),
            optionButtonText = translate(R.string.onboarding_improvement_alternative)
        )

        // The main button means yes: consent true is stored and the support-team event is logged.
        view.findViewById<Button>(ViewIds.onboarding_btn).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                viewModel.finishOnboarding(true, transitionHandler)
            }
        })

        // The option text means no: consent false is stored and no event is tracked, but
        // onboarding is still marked done.
        view.findViewById<TextView>(ViewIds.onboarding_option).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                viewModel.finishOnboarding(false, transitionHandler)
            }
        })
    }
}
