/*
 * Drives the mandatory app update screen. Once the view exists, it observes the view model's state
 * LiveData and writes each UpdateMessageState message into the info-screen text view. The button
 * sends an UpdateAppButtonClickedEvent carrying the host activity back through handle. State flows
 * from the view model into render, and user input flows back only through that one event.
 */
package com.garsatro.pocketfleet.v1.mandatoryupdate

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.mandatoryupdate.MandatoryAppUpdateViewModel.MandatoryUpdateEvent.UpdateAppButtonClickedEvent
import com.garsatro.pocketfleet.v1.mandatoryupdate.MandatoryAppUpdateViewModel.ViewState
import com.garsatro.pocketfleet.v1.mandatoryupdate.MandatoryAppUpdateViewModel.ViewState.UpdateMessageState
import com.garsatro.pocketfleet.v1.ui.BaseFragment
import com.garsatro.pocketfleet.v1.ui.setDebounceClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class MandatoryAppUpdateFragment : BaseFragment(R.layout.mandatory_app_update) {

    private val viewModel: MandatoryAppUpdateViewModel by viewModel()

    private fun observeViewModel() {
        // Observes with the view's lifecycle, as it starts in onViewCreated; the view lookup in
        // render relies on the view existing.
        viewModel.states().observe(viewLifecycleOwner, Observer { viewState ->
            viewState?.let(::render)
        })
    }

    private fun render(state: ViewState) {
        // Only one ViewState subclass exists, so a new subclass needs its own branch here; without
        // one it is only logged and never drawn.
        when (state) {
            is UpdateMessageState -> {
                renderUpdateMessage(state.message)
            }
        }
        Timber.v("render=$state")
    }

    private fun renderUpdateMessage(message: String) {
        // The view is looked up again on every render rather than cached.
        val messageTextView = requireView().findViewById<TextView>(ViewIds.info_screen_message)
        messageTextView.text = message
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()

        val button = requireView().findViewById<Button>(ViewIds.info_screen_button)
        button.setDebounceClickListener {
            // A detached fragment has no activity, so a click that arrives then is dropped instead
            // of reaching the view model.
            activity?.let {
                viewModel.handle(UpdateAppButtonClickedEvent(it))
            }
        }
    }

    override fun screenName(): AnalyticsTracker.Screen {
        return AnalyticsTracker.Screen.MANDATORY_APP_UPDATE
    }

    override fun onBackPressed(): Boolean = true
}
