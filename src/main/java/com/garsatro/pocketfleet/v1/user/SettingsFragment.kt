/*
 * Shows a settings dialog with opt-in checkboxes for crash reporting and analytics and keeps them
 * in sync with UserPreferencesViewModel. User toggles go through one shared listener that turns
 * the checkbox id into an opt-in event for the view model. States come back through LiveData and
 * are rendered into the same checkboxes with setCheckedProgrammatically, which is handed that
 * listener, plus an optional toast hint. setupDialog must run before any state arrives, because
 * rendering looks the checkboxes up in the dialog.
 */
package com.garsatro.pocketfleet.v1.user

import android.annotation.SuppressLint
import android.app.Dialog
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.model.UserPreferences
import com.garsatro.pocketfleet.v1.ui.BaseDialogFragment
import com.garsatro.pocketfleet.v1.ui.setCheckedProgrammatically
import com.garsatro.pocketfleet.v1.ui.toast
import com.garsatro.pocketfleet.v1.user.UserPreferencesViewModel.UserPreferencesEvent.AnalyticsOptInChanged
import com.garsatro.pocketfleet.v1.user.UserPreferencesViewModel.UserPreferencesEvent.CrashlyticsOptInChanged
import com.garsatro.pocketfleet.v1.user.UserPreferencesViewModel.UserPreferencesViewState
import com.garsatro.pocketfleet.v1.user.UserPreferencesViewModel.UserPreferencesViewState.UserPreferencesDataState
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SettingsFragment : BaseDialogFragment() {

    /**
     * Resolved lazily through Koin's viewModel delegate, scoped to this fragment.
     */
    val viewModel: UserPreferencesViewModel by viewModel()

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        // Both checkboxes share one listener, which tells them apart by view id.
        dialog.findViewById<CheckBox>(ViewIds.settings_crashlytics_opt_in).setOnCheckedChangeListener(changeListener)
        dialog.findViewById<CheckBox>(ViewIds.settings_analytics_opt_in).setOnCheckedChangeListener(changeListener)

        // Observation starts only after the listeners are attached.
        observeViewModel()
    }

    override fun rootLayout(): Int = R.layout.settings_fragment

    override fun fragmentTitle(): Int = R.string.settings

    override fun screenName() = AnalyticsTracker.Screen.SETTINGS

    /**
     * Ids other than the two opt-in boxes are ignored.
     */
    private val changeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            when (button.id) {
                R.id.settings_crashlytics_opt_in ->
                    viewModel.handle(CrashlyticsOptInChanged(isChecked))
                R.id.settings_analytics_opt_in ->
                    viewModel.handle(AnalyticsOptInChanged(isChecked))
            }
        }
    }

    private fun observeViewModel() {
        // Uses the fragment as lifecycle owner, so states are delivered only while it is active;
        // null states are skipped.
        viewModel.states().observe(this, Observer { state ->
            state?.let { render(it) }
        })
    }

    /**
     * Used as an expression, the when must cover every state type, so adding a state subtype
     * requires a new branch here.
     */
    private fun render(state: UserPreferencesViewState) = when (state) {
        is UserPreferencesDataState -> with(state) {
            renderUserPreferences(userPreferences, renderHint)
            Timber.v("render=${Unit}")
        }
    }

    private fun renderUserPreferences(userPreferences: UserPreferences, renderHint: Boolean) {
        // requireDialog throws IllegalStateException if the dialog is gone, so this relies on
        // states arriving only while it exists.
        requireDialog().findViewById<CheckBox>(ViewIds.settings_crashlytics_opt_in)
                .setCheckedProgrammatically(userPreferences.crashlyticsOptIn, changeListener)

        requireDialog().findViewById<CheckBox>(ViewIds.settings_analytics_opt_in)
                .setCheckedProgrammatically(userPreferences.analyticsOptIn, changeListener)

        // The hint appears as a toast tied to the analytics checkbox only when the state asks for
        // it.
        if (renderHint) {
            requireDialog().findViewById<CheckBox>(ViewIds.settings_analytics_opt_in).toast(R.string.app_settings_changed_hint, true)
        }
    }
}
