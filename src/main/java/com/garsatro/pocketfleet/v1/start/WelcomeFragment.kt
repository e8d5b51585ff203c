/*
 * Shows the first onboarding screen; its button asks the host activity to move on to the
 * data-sharing screen.
 */
package com.garsatro.pocketfleet.v1.start

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.BaseFragment
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker

class WelcomeFragment : BaseFragment(R.layout.generic_onboarding_fragment) {

    override fun screenName() = AnalyticsTracker.Screen.ON_BOARDING

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sub1 = translate(R.string.onboarding_welcome_sub1)
        val sub2 = translate(R.string.onboarding_welcome_sub2)

        // The two sub-texts are joined into one text on separate lines. No option text is passed,
        // so that view gets setupView's default.
        setupView(
            view,
            R.drawable.onboarding_welcome,
            mainText = translate(R.string.login_welcome_main),
            subText = sub1 + "\n" + sub2,
            mainButtonText = translate(R.string.next)
        )

        // Only the main button gets a listener. If the host is not a WelcomeListener, the click
        // does nothing.
        view.findViewById<Button>(ViewIds.onboarding_btn).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as? WelcomeListener)?.welcomeDone()
            }
        })
    }
}
