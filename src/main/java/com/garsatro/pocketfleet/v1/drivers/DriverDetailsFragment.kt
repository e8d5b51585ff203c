/*
 * Shows one driver's details by observing the view model's state stream and turning each state
 * into a progress screen, an error, a hint toast or filled-in cards. The driver id and name come
 * from arguments set by the companion invoke. onStart sends a start event carrying the id and
 * onStop sends a stop event, so the view model is told when to begin and end its work for this
 * screen. The renderer is built in onViewCreated, and observation starts later in
 * onActivityCreated, so it exists before any state arrives. Taps on phone, email and truck go back
 * to the view model as events or to ScreenNavigator.
 */
package com.garsatro.pocketfleet.v1.drivers

import android.graphics.Paint
import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.adapters.TruckDetailsFragment
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.model.Driver
import com.garsatro.pocketfleet.v1.drivers.DriverDetailsViewModel.DriverState.DataState
import com.garsatro.pocketfleet.v1.drivers.DriverDetailsViewModel.DriverState.ErrorState
import com.garsatro.pocketfleet.v1.drivers.DriverDetailsViewModel.DriverState.HintState
import com.garsatro.pocketfleet.v1.drivers.DriverDetailsViewModel.DriverState.LoadingState
import com.garsatro.pocketfleet.v1.drivers.DriverDetailsViewModel.DriversEvent
import com.garsatro.pocketfleet.v1.drivers.DriverDetailsViewModel.DriversEvent.EmptyEmailAddressClicked
import com.garsatro.pocketfleet.v1.drivers.DriverDetailsViewModel.DriversEvent.RetryEvent
import com.garsatro.pocketfleet.v1.errors.ErrorMapper
import com.garsatro.pocketfleet.v1.ui.BaseFragment
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import com.garsatro.pocketfleet.v1.ui.ViewStateRenderer
import com.garsatro.pocketfleet.v1.ui.setCardName
import com.garsatro.pocketfleet.v1.ui.setDebounceClickListener
import com.garsatro.pocketfleet.v1.ui.setLabelView
import com.garsatro.pocketfleet.v1.ui.toast
import com.garsatro.pocketfleet.v1.ui.visibleOrGone
import com.garsatro.pocketfleet.v1.util.KeyboardUtils
import kotlinx.android.synthetic.main.driver_details_fragment.*
import kotlinx.android.synthetic.main.driver_details_fragment.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class DriverDetailsFragment : BaseFragment(R.layout.driver_details_fragment) {

    val viewModel: DriverDetailsViewModel by viewModel()
    /**
     * Built in onViewCreated from the progress and error screens; every render path uses it, so it
     * must not be touched before the view exists.
     */
    private lateinit var progressErrorRenderer: ViewStateRenderer
    /**
     * Keeps the last hint toast so that a newer hint, or the view being destroyed, can cancel it
     * instead of letting toasts stack up.
     */
    private var hintToast: Toast? = null

    override fun setupView(view: View) {
    }

    override fun screenName() = AnalyticsTracker.Screen.DRIVER_DETAILS

    /**
     * Each of the four state kinds goes to its own render method, and the state is logged only
     * after it has been rendered.
     */
    private fun render(state: DriverDetailsViewModel.DriverState) {
        when (state) {
            LoadingState -> renderLoading()
            is DataState -> renderDriver(state.driver)
            is HintState -> renderHint(state.hintResId)
            is ErrorState -> renderError(state.throwable, state.blocking)
        }
        Timber.e("render state=$state")
    }

    private fun renderDriver(driver: Driver) {
        // Hides any progress or error overlay so the data cards underneath can be seen.
        progressErrorRenderer.hide()
        // States arrive only through the observer tied to viewLifecycleOwner, so the view is
        // expected to exist here.
        val view = view!!
        // A null vehicle or vehicle name falls back to the no_truck text, and the name is
        // truncated before it is shown.
        setCardName(view,
                R.id.driver_details_truck,
                R.drawable.icon_truck,
                KeyboardUtils.truncateText(driver.vehicle?.name),
                R.string.no_truck,
                true)

        setCardName(view,
                R.id.driver_details_email_card,
                R.drawable.icon_email,
                driver.email,
                R.string.no_email)
        setCardName(view,
                R.id.driver_details_phone,
                R.drawable.icon_phone,
                driver.phone,
                R.string.no_phone)

        setLabelView(view,
                R.id.driver_details_contacts_label,
                getString(R.string.driver_details_contacts))

        setLabelView(view,
                R.id.driver_details_fleetmonitor_label,
                getString(R.string.vehicle))

        // A known phone number is shown as an underlined link
        view.driver_details_phone.card_text.apply {
            // An empty phone keeps the default style; otherwise the accent colour is used and the
            // underline flag is OR-ed onto the existing paint flags.
            if (driver.phone.isNotEmpty()) {
                setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }

        // The listener is set even when the phone is empty, and the number is passed on as it is;
        // with no activity attached the tap is ignored.
        view.driver_details_phone.card_text.setDebounceClickListener {
            activity?.let { activity ->
                viewModel.handle(DriversEvent.DriversPhoneNumberClicked(activity, driver.phone))
            }
        }
        view.driver_details_email_card.card_text.apply {
            // With an empty address a tap reports EmptyEmailAddressClicked; otherwise Linkify
            // turns the address into a clickable email link.
            if (driver.email.isEmpty())
                setDebounceClickListener { viewModel.handle(EmptyEmailAddressClicked) }
            else
                Linkify.addLinks(this, Linkify.EMAIL_ADDRESSES)
        }

        // Go back if the truck details screen is already open, otherwise open it
        view.driver_details_truck.setDebounceClickListener {
            // Looks for any TruckDetailsFragment in the navigator stack; finding one means going
            // back rather than pushing a second copy.
            val detailsFragment = ScreenNavigator.currentStack().firstOrNull { fragment -> fragment is TruckDetailsFragment }
            if (detailsFragment != null) {
                ScreenNavigator.renderPreviousScreen()
            } else {
                // A driver with no vehicle makes the tap do nothing.
                driver.vehicle?.let { vehicle ->
                    ScreenNavigator.renderVehicleDetails(vehicle.id, vehicle.name)
                }
            }
        }

        val driverState = driver.driverState
        val driverStateView = view.driver_details_driver_state
        // Hides the state view when the driver has no state; it is shown and filled only when a
        // state exists.
        driver_details_driver_state.visibleOrGone(driverState != null)

        driverState?.let { state ->
            driverStateView.renderDriverState(state)
        }
    }

    private fun renderError(throwable: Throwable, blocking: Boolean) {
        trackError(throwable)
        when {
            // Auth errors skip the on-screen error and go to the authorization callback.
            ErrorMapper.isUserAuthError(throwable) -> authorizationCallback().onAuthError()
            else -> {
                val nonAuthErrorResId = ErrorMapper.i18n(throwable)
                when (blocking) {
                    true -> {
                        // A blocking error hides the state view and shows the full error screen
                        // with retry; a non-blocking one shows a snackbar with a refresh icon and
                        // keeps the content visible.
                        requireView().driver_details_driver_state.visibility = View.GONE
                        progressErrorRenderer.renderError(nonAuthErrorResId) { viewModel.handle(RetryEvent) }
                    }
                    else -> progressErrorRenderer.renderSnack(
                            nonAuthErrorResId,
                            { viewModel.handle(RetryEvent) },
                            R.drawable.ic_icon_snackbar_refresh)
                }
            }
        }
    }

    private fun renderHint(hintResId: Int) {
        // Cancelling first means only the newest hint is shown.
        hintToast?.cancel()
        val view = requireView().driver_details_view
        hintToast = view.toast(hintResId)
    }

    private fun renderLoading() {
        progressErrorRenderer.renderProgress()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Null states are skipped, and observation ends with the view lifecycle.
        viewModel.states().observe(viewLifecycleOwner, Observer { if (it != null) render(it) })
        // The title comes from the arguments and is empty if they are missing.
        activity?.title = argsDriverName()
    }

    override fun onDestroyView() {
        // The toast and the renderer are cleared before super tears down the view.
        hintToast?.cancel()
        progressErrorRenderer.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start with the argument id, or an empty string if it is missing.
        viewModel.handle(DriversEvent.LifecycleStartEvent(argsDriverId()))
    }

    override fun onStop() {
        // The stop event is sent before super.onStop runs.
        viewModel.handle(DriversEvent.LifecycleStopEvent)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressErrorRenderer = ViewStateRenderer(requireView().progress_screen, requireView().error_screen)
        activity?.let { KeyboardUtils.hideKeyboard(it) }
    }

    companion object {
        /**
         * Allows DriverDetailsFragment(id, name) call syntax; the bundle keys must match the ones
         * read by argsDriverId and argsDriverName.
         */
        operator fun invoke(driverId: String, driverName: String): DriverDetailsFragment {
            val fragment = DriverDetailsFragment()
            val args = Bundle()
            args.putString("driver_id", driverId)
            args.putString("driver_name", driverName)
            fragment.arguments = args
            return fragment
        }
    }

    private fun argsDriverId(): String {
        // Missing arguments or a missing key give an empty string.
        return arguments?.getString("driver_id") ?: ""
    }

    private fun argsDriverName(): String {
        return arguments?.getString("driver_name") ?: ""
    }
}
