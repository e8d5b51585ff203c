/*
 * Shows one vehicle's details and tours, driven by the states of a VehicleViewModel. The factory
 * stores the vehicle id and name as fragment arguments. The lifecycle methods then prepare the
 * views, send start and stop events carrying that id, and observe the view model's states.
 * renderResult sends each state either to the vehicle binding methods or to the tours section. The
 * progress and error renderer is created in onViewCreated and cleared in onDestroyView. The
 * FeatureFlag.MAINTENANCE_DATA switch decides whether notifications appear as an inline list or
 * behind a menu action.
 */
package com.garsatro.pocketfleet.v1.adapters

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.adapters.VehicleViewModel.ViewModelEvent
import com.garsatro.pocketfleet.v1.adapters.VehicleViewModel.ViewModelState
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker.Screen
import com.garsatro.pocketfleet.v1.drivers.DriverStateRenderer
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryRepository
import com.garsatro.pocketfleet.v1.errors.ErrorMapper
import com.garsatro.pocketfleet.v1.features.FeatureFlag
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.model.VehicleState
import com.garsatro.pocketfleet.v1.tours.Tour
import com.garsatro.pocketfleet.v1.tours.TourAdapter
import com.garsatro.pocketfleet.v1.ui.BaseFragment
import com.garsatro.pocketfleet.v1.ui.DimensionUtils
import com.garsatro.pocketfleet.v1.ui.GenericAdapter
import com.garsatro.pocketfleet.v1.ui.NullableTextView
import com.garsatro.pocketfleet.v1.ui.ViewStateRenderer
import com.garsatro.pocketfleet.v1.ui.getString
import com.garsatro.pocketfleet.v1.ui.initWithPOFDefaults
import com.garsatro.pocketfleet.v1.ui.setLabelView
import com.garsatro.pocketfleet.v1.ui.visibleOrGone
import com.garsatro.pocketfleet.v1.util.DateFormatter
import com.garsatro.pocketfleet.v1.util.KeyboardUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * The layout truck_details_fragment is passed to BaseFragment, so every findViewById below looks
 * up views in that layout.
 */
class TruckDetailsFragment: BaseFragment(R.layout.truck_details_fragment) {

    /* ---
     * Fragment factory
     */
    companion object {
        private const val ARG_VEHICLE_ID = "vehicle_id"
        private const val ARG_VEHICLE_NAME = "vehicle_name"

        /**
         * Called as TruckDetailsFragment(id, name); both values go into the arguments bundle,
         * which Android restores when it recreates the fragment.
         */
        operator fun invoke(vehicleId: String,
                            vehicleName: String): TruckDetailsFragment {
            val fragment = TruckDetailsFragment()
            val args = Bundle()
            args.putString(ARG_VEHICLE_ID, vehicleId)
            args.putString(ARG_VEHICLE_NAME, vehicleName)
            fragment.arguments = args

            return fragment
        }
    }

    override fun screenName(): Screen = Screen.VEHICLE_DETAILS

    /* ---
     * View model specific
     */
    private fun argsVehicleId(): String {
        // If the arguments or the key are missing, this returns an empty string, so the view model
        // and the events never receive null.
        return arguments?.getString(ARG_VEHICLE_ID) ?: ""
    }
    private fun argsVehicleName(): String {
        return arguments?.getString(ARG_VEHICLE_NAME) ?: ""
    }

    /** The presented [VehicleViewModel] */
    val viewModel: VehicleViewModel by viewModel()
    /**
     * Assigned in onViewCreated and cleared in onDestroyView; any render call made before
     * onViewCreated would throw UninitializedPropertyAccessException.
     */
    private lateinit var progressErrorRenderer: ViewStateRenderer

    /**
     * Set only when the maintenance flag inflates the menu; otherwise it stays null and the
     * notification icon update is skipped through the safe call.
     */
    private var notificationMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the
        // notifications action would not appear.
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A provisional title taken from the argument name; bindVehicleDetails replaces it with
        // vehicle.name once data arrives.
        activity?.title = argsVehicleName()

        // Observing with viewLifecycleOwner ties the subscription to the view's lifetime, so no
        // render runs after onDestroyView; null states are ignored.
        viewModel.states().observe(viewLifecycleOwner, Observer { state ->
            state?.let { renderResult(it) }
        })
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The renderer keeps references to the progress and error screens, and the loading,
        // vehicle and error paths all share it.
        progressErrorRenderer = ViewStateRenderer(requireView().findViewById(ViewIds.progress_screen),requireView().findViewById(ViewIds.error_screen))
        // setup recycler view
        requireView().findViewById<RecyclerView>(ViewIds.truck_details_notification_list).initWithPOFDefaults()
        // The tour list gets a GenericAdapter with a TourAdapter delegate; renderTours later casts
        // the adapter back to GenericAdapter to push items into it.
        requireView().findViewById<RecyclerView>(ViewIds.truck_details_tours_tour_list).initWithPOFDefaults(GenericAdapter().apply {
            addDelegate(TourAdapter()) //Tour
        })

        activity?.let { KeyboardUtils.hideKeyboard(it) }

        // With the flag on, notifications are reached through the menu action, so the inline list
        // and its label are hidden. With it off, the groups divider is hidden and the groups label
        // is anchored directly under the notification list.
        if(FeatureFlag.MAINTENANCE_DATA.enabled) {
            requireView().findViewById<RecyclerView>(ViewIds.truck_details_notification_list).visibility = View.GONE
            requireView().findViewById<View>(ViewIds.truck_details_notifications_label).visibility = View.GONE
        }
        else {
            requireView().findViewById<View>(ViewIds.truck_details_groups_divider).visibility = View.GONE
            // clone copies the layout's current constraints; only the top of the groups label is
            // changed, and applyTo writes the result back to the same layout.
            val constraintSet = ConstraintSet()
            constraintSet.clone(requireView().findViewById<ConstraintLayout>(ViewIds.truck_details_constraint_layout))
            constraintSet.connect(
                R.id.truck_details_vehicle_groups_label, ConstraintSet.TOP,
                R.id.truck_details_notification_list, ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(ViewIds.truck_details_constraint_layout));
        }
    }

    /**
     * The menu, and with it action_notifications, exists only while the maintenance flag is on.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if(FeatureFlag.MAINTENANCE_DATA.enabled) {
            inflater.inflate(R.menu.vehicle_details_menu, menu)
            notificationMenuItem = menu.findItem(R.id.action_notifications)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_notifications -> {
                // Uses the argument id and name rather than loaded data, so the action works even
                // before the vehicle has been rendered.
                viewModel.handle(ViewModelEvent.NotificationsActionClicked(vehicleId = argsVehicleId(), vehicleName = argsVehicleName()))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The renderer is cleared before super so that it drops its view references along with the
     * view.
     */
    override fun onDestroyView() {
        // Remove all refs
        progressErrorRenderer.clear()

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Every start sends the vehicle id again; onStop pairs it with LifecycleStop, which is
        // sent before super.onStop.
        viewModel.handle(ViewModelEvent.LifecycleStartEvent(argsVehicleId()))
    }

    override fun onStop() {
        viewModel.handle(ViewModelEvent.LifecycleStop)
        super.onStop()
    }

    /* ---
     * Rendering
     */
    private fun renderResult(state: ViewModelState) {
        when(state) {
            ViewModelState.Loading -> renderLoading()
            is ViewModelState.DataState -> renderVehicle(state.vehicle)
            is ViewModelState.ErrorState -> renderError(state.throwable, state.blocking)
            ViewModelState.Empty -> renderToursLoading()
            is ViewModelState.ToursDataState -> renderTours(state.mostSignificantTour, state.tours)
            is ViewModelState.ToursErrorState -> renderToursError(state.throwable)
        }
        Timber.e("render state=$state")
    }

    private fun renderLoading() {
        progressErrorRenderer.renderProgress()
    }

    private fun renderVehicle(vehicle: Vehicle) {
        // Hides the loading or error overlay first, so it does not cover the freshly bound data.
        progressErrorRenderer.hide()
        bindVehicleDetails(view!!, vehicle, activity)
    }

    /**
     * Rebinds every field on each DataState, so values from an earlier vehicle are overwritten.
     * view!! and activity!! throw if the fragment has lost its view or activity.
     */
    private fun bindVehicleDetails(view: View, vehicle: Vehicle, activity: FragmentActivity?) {
        val vehicleState = vehicle.vehicleState
        activity!!.title = vehicle.name

        // Calculations
        // With no vehicle state, an empty text is passed and R.string.no_value is the default.
        // Otherwise, for example, "1234 " plus the mileage unit string.
        val formattedMilage = if (vehicleState == null) "" else "${vehicleState.mileageAsInt()} ${getString(R.string.truck_details_mileage_ext)}"
        // rendering milage
        (requireView().findViewById<NullableTextView>(ViewIds.truck_details_milage))
            .setTextOrDefault(formattedMilage, R.string.no_value)

        // Calculations
        val formattedSpeed = if (vehicleState == null) "" else "${vehicleState.speed} ${getString(R.string.truck_details_velocity_ext)}"
        // rendering speed
        (requireView().findViewById<NullableTextView>(ViewIds.truck_details_speed))
                .setTextOrDefault(formattedSpeed, R.string.no_value)

        // Calculations
        val formattedFuel = if (vehicleState == null) "" else "${vehicleState.fuelLevelAsInt()} ${getString(R.string.truck_details_fill_level_ext)}"
        // rendering fuel
        (requireView().findViewById<NullableTextView>(ViewIds.truck_details_fuel))
                .setTextOrDefault(formattedFuel, R.string.no_value)

        // The fuel card is visible only when fuelLevel is set, even though the fuel text is built
        // whenever a vehicle state exists.
        if (vehicleState?.fuelLevel != null) {  requireView().findViewById<View>(ViewIds.truck_details_fuel_card).visibility = View.VISIBLE } else { requireView().findViewById<View>(ViewIds.truck_details_fuel_card).visibility = View.GONE }

        // Calculations
        // This reuses the fill-level unit from the fuel card.
        val formattedStateOfCharge = if (vehicleState == null) "" else "${vehicleState.stateOfCharge} ${getString(R.string.truck_details_fill_level_ext)}"

        // rendering state of charge
        (requireView().findViewById<NullableTextView>(ViewIds.truck_details_state_of_charge))
                .setTextOrDefault(formattedStateOfCharge, R.string.no_value)

        // Calculations
        // This reuses the mileage unit for the electric range.
        val formattedElectricRange = if (vehicleState == null) "" else "${vehicleState.electricRange} ${getString(R.string.truck_details_mileage_ext)}"

        // rendering electric range
        (requireView().findViewById<NullableTextView>(ViewIds.truck_details_electric_range))
                .setTextOrDefault(formattedElectricRange, R.string.no_value)

        // The state-of-charge card's visibility depends only on stateOfCharge, not on
        // electricRange.
        if (vehicleState?.stateOfCharge != null) {  requireView().findViewById<View>(ViewIds.truck_details_state_of_charge_card).visibility = View.VISIBLE } else { requireView().findViewById<View>(ViewIds.truck_details_state_of_charge_card).visibility = View.GONE }

        // posititon
        requireView().findViewById<TextView>(ViewIds.truck_details_position).text = vehicle.vehicleState?.address ?: getString(R.string.no_value)
        // The listener is replaced on each bind, so it always captures the most recently rendered
        // vehicle.
        view.findViewById<View>(ViewIds.truck_details_position_card)
            .setOnClickListener { viewModel.handle(ViewModelEvent.VehiclePositionClicked(vehicle)) }

        // Driver Card binding
        bindDriverCard(view,vehicleState)

        // History card
        val card = view.findViewById<TextView>(ViewIds.truck_details_driving_history_card)
        // Adds the request period in hours to the label; for example, a period of 24 gives the
        // driving history text followed by " (24h)".
        card.text = "${card.getString(R.string.driving_history)} (${DrivingHistoryRepository.DEFAULT_REQUEST_DATA_PERIOD}h)"
        // Sends the same VehiclePositionClicked event as the position card, and is shown only when
        // the DRIVING_HISTORY flag is on.
        card.setOnClickListener { viewModel.handle(ViewModelEvent.VehiclePositionClicked(vehicle)) }
        card.visibleOrGone(FeatureFlag.DRIVING_HISTORY.enabled)

        // Vehicle Groups
        bindVehicleGroups(view,vehicle)

        // notification symbols
        vehicle.vehicleState?.let {
            // Exceptions take precedence over warnings: with 2 exceptions and 5 warnings the
            // exception icon is chosen. Without a vehicle state the icon is left unchanged.
            val notificationIconRes = when {
                it.numberOfExceptions() > 0 -> R.drawable.ic_icon_notification_exception
                it.numberOfWarnings() > 0 -> R.drawable.ic_icon_notification_warning
                else -> R.drawable.ic_icon_notification
            }
            notificationMenuItem?.setIcon(notificationIconRes)
        }
    }

    /**
     * Fills the driver card, the section labels that carry the state timestamp, and, when the
     * maintenance flag is off, the inline notification list.
     */
    private fun bindDriverCard(view: View, vehicleState: VehicleState?){
        // Remaining driving time is formatted from minutes; if the driver, the driver state or the
        // time is null, it falls back to "-".
        val updatedAt = vehicleState?.driver?.driverState?.remainingCurrentDrivingTime?.let {
            DateFormatter.formatMinutes(it)
        } ?: "-"

        val driverCardView = requireView().findViewById<View>(ViewIds.truck_details_driver_card)
        driverCardView.findViewById<ImageView>(ViewIds.asset_icon).setImageResource(R.drawable.icon_driver)
        driverCardView.findViewById<NullableTextView>(ViewIds.name)
            .setTextOrDefault(vehicleState?.driver?.name(), R.string.no_driver)
        // remaining driving time
        driverCardView.findViewById<NullableTextView>(ViewIds.add_info).visibleOrGone(
            vehicleState?.driver?.name() != null) // remaining time exists only with driver
        // The text is set even when the view is hidden, so it is already current when a driver
        // appears.
        driverCardView.findViewById<NullableTextView>(ViewIds.add_info).text =
            driverCardView.getString(R.string.truck_details_remaining_time) + " " + updatedAt

        // driver state
        DriverStateRenderer.render(
            requireView().findViewById(ViewIds.truck_details_driver_card),
            vehicleState?.driver?.driverState
        )

        // The driver label is always set. The vehicle, position and notification labels get the
        // state's updatedAt date only when it exists; otherwise they keep whatever was set before.
        setLabelView(view,
            R.id.truck_details_driver_label,
            getString(R.string.truck_details_driver))
        vehicleState?.updatedAt?.let { date ->
            setLabelView(view,
                R.id.truck_details_vehicle_label,
                getString(R.string.vehicle),
                DateFormatter.getFormattedDate(date)
            )
            setLabelView(view,
                R.id.truck_details_position_label,
                getString(R.string.truck_details_position),
                DateFormatter.getFormattedDate(date)
            )
            setLabelView(view,
                R.id.truck_details_notifications_label,
                getString(R.string.notifications),
                DateFormatter.getFormattedDate(date)
            )
        }

        // A new NotificationAdapter is built on every bind. The label is hidden for an empty list,
        // while the list still receives the empty adapter.
        if (!FeatureFlag.MAINTENANCE_DATA.enabled) {
            // notifications
            val notifications = vehicleState?.notifications ?: arrayListOf()

            requireView().findViewById<View>(ViewIds.truck_details_notifications_label).visibleOrGone(
                !notifications.isEmpty())
            (requireView().findViewById<RecyclerView>(ViewIds.truck_details_notification_list)).adapter =
                NotificationAdapter(notifications)
        }

        // The event carries the driver, which is null when there is no state or no driver.
        view.findViewById<View>(ViewIds.truck_details_driver_card).setOnClickListener {
            viewModel.handle(
                ViewModelEvent.VehiclesDriverClicked(
                    vehicleState?.driver
                )
            )
        }
    }

    /**
     * Shows the groups label and container only when the vehicle has group names, then rebuilds
     * one non-clickable chip per name.
     */
    private fun bindVehicleGroups(view: View, vehicle: Vehicle) {
        // Bind vehicle groups
        requireView().findViewById<View>(ViewIds.truck_details_vehicle_groups_label).visibleOrGone(
            !vehicle.vehicleGroupNames.isEmpty())
        requireView().findViewById<RelativeLayout>(ViewIds.truck_details_vehicle_groups_container).visibleOrGone(
            !vehicle.vehicleGroupNames.isEmpty())
        setLabelView(view, R.id.truck_details_vehicle_groups_label,
            getString(R.string.vehicle_groups))

        if(vehicle.vehicleGroupNames.isNotEmpty()) {
            // Removing the old chips first prevents duplicates when the same vehicle is bound
            // again. When the list is empty, old chips remain but their container is gone.
            requireView().findViewById<ChipGroup>(ViewIds.truck_details_vehicle_groups).removeAllViews()

            // Bind tags
            vehicle.vehicleGroupNames.forEach { vehicleGroup ->
                val chip = Chip(context)
                chip.isClickable = false
                chip.setChipBackgroundColorResource(R.color.color_gray_lightest)
                // TextView.setTextAppearance(int) exists only from API 23 (M), so older devices
                // use TextViewCompat instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    TextViewCompat.setTextAppearance(chip, R.style.Roboto14RegularGrayDarkest)
                } else {
                    chip.setTextAppearance(R.style.Roboto14RegularGrayDarkest)
                }
                chip.setChipStrokeColorResource(R.color.color_gray_lighter)
                // A 1 dp stroke is converted to pixels, and a corner radius of 0 makes the chips
                // square.
                chip.chipStrokeWidth = DimensionUtils.dpToPx(1).toFloat()
                chip.chipCornerRadius = 0f
                chip.text = vehicleGroup
                requireView().findViewById<ChipGroup>(ViewIds.truck_details_vehicle_groups).addView(chip)
            }
        }
    }

    /**
     * Every error is tracked first. Auth errors go to the authorization callback without a
     * message; all other errors show a localized message with a Retry action, as a full error
     * screen when blocking or as a snackbar otherwise.
     */
    private fun renderError(throwable: Throwable, blocking: Boolean) {
        trackError(throwable)
        when {
            ErrorMapper.isUserAuthError(throwable) -> {
                authorizationCallback().onAuthError()
            }
            else -> {
                val errorMessageId = ErrorMapper.i18n(throwable)
                val action: () -> Unit = { viewModel.handle(ViewModelEvent.Retry) }

                if (blocking) {
                    progressErrorRenderer.renderError(errorMessageId, action)
                } else {
                    progressErrorRenderer.renderSnack(errorMessageId, action, R.drawable.ic_icon_snackbar_refresh)
                }
            }
        }
    }

    /**
     * Tours
     */
    private fun startLoadingTours(): ShimmerFrameLayout {
        // Starts the shimmer and makes the placeholder visible; it keeps running until renderTours
        // or renderToursError stops it.
        val loadingView = requireView().findViewById<ShimmerFrameLayout>(ViewIds.tours_loading_container).apply {
            startShimmer()
            visibility = View.VISIBLE
        }
        return loadingView
    }

    private fun stopLoadingTours(): ShimmerFrameLayout {
        val loadingView = requireView().findViewById<ShimmerFrameLayout>(ViewIds.tours_loading_container).apply {
            stopShimmer()
            visibility = View.GONE
        }
        return loadingView
    }

    /**
     * Keeps the tours label visible while loading and hides the list, so only the shimmer
     * placeholder shows under the label.
     */
    private fun renderToursLoading() {
        requireView().findViewById<View>(ViewIds.truck_details_tours_label).visibility = View.VISIBLE
        setLabelView(view!!, R.id.truck_details_tours_label, getString(R.string.tours))
        requireView().findViewById<RecyclerView>(ViewIds.truck_details_tours_tour_list).visibility = View.GONE
        startLoadingTours()
    }

    /**
     * The label and list depend only on whether tours is empty, and the most significant tour view
     * depends only on whether that tour is present. So a null list with a present tour shows the
     * tour without its label. Items reach the list only if its adapter is still a GenericAdapter.
     */
    private fun renderTours(mostSignificantTour: Tour?, tours: List<Tour>) {
        stopLoadingTours()

        requireView().findViewById<View>(ViewIds.truck_details_tours_label).visibleOrGone(!tours.isEmpty())
        requireView().findViewById<View>(ViewIds.truck_details_tours_most_significant_tour).visibleOrGone(mostSignificantTour != null)
        requireView().findViewById<RecyclerView>(ViewIds.truck_details_tours_tour_list).visibleOrGone(!tours.isEmpty())
        setLabelView(view!!, R.id.truck_details_tours_label, getString(R.string.tours))
        if (mostSignificantTour != null) {
            TourAdapter.renderTour(
                requireView().findViewById(ViewIds.truck_details_tours_most_significant_tour),
                mostSignificantTour
            )
        }
        (requireView().findViewById<RecyclerView>(ViewIds.truck_details_tours_tour_list).adapter as? GenericAdapter)?.updateItems(tours)
    }

    /**
     * Tour errors always go through renderError as non-blocking, so they appear as a snackbar, or
     * reach the auth callback for auth errors, and never replace the vehicle details.
     */
    private fun renderToursError(throwable: Throwable) {
        stopLoadingTours()
        requireView().findViewById<View>(ViewIds.truck_details_tours_label).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.truck_details_tours_tour_list).visibility = View.GONE
        renderError(throwable, blocking = false)
    }
}
