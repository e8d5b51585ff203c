/*
 * Shows one vehicle's driving history as a map route and a bottom-sheet list of events, drawing
 * whatever states DrivingHistoryViewModel emits and turning user input back into view model
 * events. onViewCreated sets up the list adapter, the map and the bottom sheet, then sends
 * LifecycleViewCreatedEvent with the vehicle id and coordinate read from the arguments.
 * onActivityCreated observes the view model's state stream, and render passes each non-null state
 * to a matching render method. List taps, map marker taps, map taps, the refresh menu item and the
 * error snackbar's retry action each become events. The bottom sheet keeps the list scrollable
 * while collapsed by changing the list's bottom padding and the container's height as the sheet
 * moves.
 */
package com.garsatro.pocketfleet.v1.drivinghistory

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.from
import com.google.android.material.snackbar.Snackbar
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.Event.DrivingHistoryEventSelected
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.Event.MapEventSelectedEvent
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.Event.MapInitDoneEvent
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.Event.MapTapEvent
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.Event.RetryEvent
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.Event.LifecycleViewCreatedEvent
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.Event.ViewDestroyedEvent
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.State
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.State.DataState
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.State.ErrorState
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.State.EventDeselectedState
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.State.EventWithCoordinateSelectedState
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.State.EventWithoutCoordinateSelectedState
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.State.LoadingState
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryViewModel.State.TitleState
import com.garsatro.pocketfleet.v1.errors.ErrorMapper
import com.garsatro.pocketfleet.v1.map.Coordinate
import com.garsatro.pocketfleet.v1.map.EventMapMarkerData
import com.garsatro.pocketfleet.v1.map.MapEventListener
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.ui.BaseFragment
import com.garsatro.pocketfleet.v1.ui.BottomSheetHandleCallback
import com.garsatro.pocketfleet.v1.ui.GenericAdapter
import com.garsatro.pocketfleet.v1.ui.blink
import com.garsatro.pocketfleet.v1.ui.initWithPOFDefaults
import com.garsatro.pocketfleet.v1.ui.setLayoutHeight
import com.garsatro.pocketfleet.v1.ui.snack
import com.garsatro.pocketfleet.v1.ui.startSmoothScrollToPosition
import com.garsatro.pocketfleet.v1.ui.visibleOrGone
import com.garsatro.pocketfleet.v1.util.DateFormatter
import kotlinx.android.synthetic.main.driving_history_fragment.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber.d

class DrivingHistoryFragment : BaseFragment(R.layout.driving_history_fragment) {

    companion object {
        /**
         * Passed to startSmoothScrollToPosition whenever the list scrolls to a selected event.
         */
        const val SMOOTH_SCROLL_FACTOR = 2F
        /**
         * Passed to blink as the duration of the address highlight after that scroll.
         */
        const val ADDRESS_BLINK_DURATION = 2000L

        /**
         * Lets callers write DrivingHistoryFragment(id, name, coordinate). The values go into the
         * arguments Bundle under the same keys the argsVehicle* readers use, so those keys must
         * stay in step.
         */
        operator fun invoke(
            vehicleId: String,
            vehicleName: String,
            coordinate: Coordinate
        ) = DrivingHistoryFragment().apply {
            arguments = Bundle().apply {
                putString("vehicle_id", vehicleId)
                putString("vehicle_name", vehicleName)
                putParcelable("vehicle_coordinate", coordinate)
            }
        }
    }

    /**
     * Koin resolves this lazily on first access, so it is only usable once the fragment is
     * attached.
     */
    val viewModel by viewModel<DrivingHistoryViewModel>()
    /**
     * Kept so that renderLoadingState can dismiss a visible error before a reload starts.
     */
    private var errorSnackbar: Snackbar? = null
    
    override fun screenName(): AnalyticsTracker.Screen {
        return AnalyticsTracker.Screen.DRIVING_HISTORY
    }

    /**
     * A missing argument gives an empty string rather than null.
     */
    private fun argsVehicleId() = arguments?.getString("vehicle_id").orEmpty()

    private fun argsVehicleName() = arguments?.getString("vehicle_name").orEmpty()

    /**
     * The !! throws if the coordinate argument is absent, so the fragment must be built through
     * the companion invoke.
     */
    private fun argsVehicleLocation() = arguments?.getParcelable<Coordinate>("vehicle_coordinate")!!

    /**
     * Setting the state is skipped when the sheet is already collapsed.
     */
    private fun collapseDrivingHistoryEventList() {
        val behavior = from<FrameLayout>(driving_history_events_container)
        if (behavior.state == STATE_COLLAPSED) {
            return
        }
        behavior.state = STATE_COLLAPSED
    }

    /**
     * While the sheet is collapsed, only the peek height shows, and the peek height uses this same
     * dimension (see onViewCreated). The result is therefore the hidden part of the container,
     * floored at zero. Example: container 1200 px, dimension 300 px gives 900. A 200 px container
     * gives 0.
     */
    private fun computeDrivingHistoryEventListPaddingBottom(): Int {
        val rvHeight =
            driving_history_events.resources.getDimension(
                R.dimen.driving_history_default_height
            ).toInt()
        val containerHeight = driving_history_events_container.height
        return (containerHeight - rvHeight).coerceAtLeast(0)
    }

    private fun hideDrivingHistoryLoadingView() {
        driving_history_loading_container.apply {
            hideShimmer()
            visibility = GONE
        }
    }

    /**
     * The container height is pinned to its current measured height first, because
     * computeDrivingHistoryEventListPaddingBottom reads that height. With clipToPadding false,
     * items still draw inside the padded area.
     */
    private fun onDrivingHistoryEventListCollapsed() {
        val containerView = driving_history_events_container
        containerView.setLayoutHeight(containerView.height)

        driving_history_events.run {
            setPadding(0, 0, 0, computeDrivingHistoryEventListPaddingBottom())
            clipToPadding = false
        }
    }

    /**
     * Reverses onDrivingHistoryEventListCollapsed: it drops the padding, turns clipping back on
     * and returns the container to WRAP_CONTENT.
     */
    private fun onDrivingHistoryEventListDecollapsed() {
        driving_history_events.run {
            setPadding(0, 0, 0, 0)
            clipToPadding = true
        }
        driving_history_events_container.setLayoutHeight(WRAP_CONTENT)
    }

    /**
     * Invoked through BottomSheetHandleCallback. Once the padding is already zero, this branch
     * keeps resetting on every later slide until onDrivingHistoryEventListCollapsed adds padding
     * again.
     */
    private fun onDrivingHistoryEventListSlide(slideOffset: Float) {
        if (slideOffset == 1F || driving_history_events.paddingBottom == 0) {
            onDrivingHistoryEventListDecollapsed()
            return
        }

        driving_history_events.run {
            // Padding shrinks in step with the slide offset. Example: a 900 px base at offset 0.25
            // gives (900 * 0.75).toInt() = 675, and offset 0.5 gives 450.
            setPadding(0, 0, 0, (computeDrivingHistoryEventListPaddingBottom() * (1 - slideOffset)).toInt())
            clipToPadding = true
        }
    }

    /**
     * Each branch unpacks the state's fields and passes them to one render method. The state is
     * then written to the Timber debug log.
     */
    private fun render(state: State) {
        when (state) {
            is LoadingState -> renderLoadingState()
            is DataState -> renderDataState(state.drivingHistory, state.coordinate, state.vehicle, state.renderMapData, state.zoomToRoute)
            is ErrorState -> renderErrorState(state.throwable)
            is TitleState -> renderTitleState(state.title)
            is EventWithoutCoordinateSelectedState -> renderEventWithoutCoordinateSelected(
                state.positionInList,
                state.routePointList,
                state.eventMapMarkerDataList,
                state.updateMap
            )
            is EventWithCoordinateSelectedState -> renderEventWithCoordinateSelected(
                state.positionInList,
                state.routePointList,
                state.routePointIndex,
                state.eventMapMarkerDataList,
                state.updateMap
            )
            is EventDeselectedState -> renderEventDeselected(state.routePointList, state.eventMapMarkerDataList)
        }

        d("render=$state")
    }

    private fun renderCenter(coordinate: Coordinate) {
        driving_history_map.renderCenter(coordinate)
    }

    /**
     * Nullable fields are skipped when null. The vehicle marker is drawn only when renderMapData
     * is set. renderCenter runs after renderDrivingHistory, so a coordinate is applied after any
     * zoom to the route's bounding box.
     */
    private fun renderDataState(
        drivingHistory: DrivingHistory?,
        coordinate: Coordinate?,
        vehicle: Vehicle?,
        renderMapData: Boolean,
        zoomToBoundingBox: Boolean
    ) {
        if (renderMapData) {
            renderVehicle(vehicle)
        }
        if (drivingHistory != null) {
            renderDrivingHistory(drivingHistory, renderMapData, zoomToBoundingBox)
        }
        if (coordinate != null) {
            renderCenter(coordinate)
        }
    }

    private fun renderDrivingHistory(
        drivingHistory: DrivingHistory,
        renderMapData: Boolean,
        zoomToBoundingBox: Boolean
    ) {
        // Stops the shimmer loading view that renderLoadingState started.
        hideDrivingHistoryLoadingView()

        val eventHistory = drivingHistory.eventHistory
        val rvDrivingHistoryEvents = driving_history_events
        // Either the list and its handle are shown or the empty-text view is, depending on whether
        // eventHistory has any entries.
        rvDrivingHistoryEvents.visibleOrGone(eventHistory.isNotEmpty())
        // The cast relies on onViewCreated having installed a GenericAdapter on this list.
        val adapter = rvDrivingHistoryEvents.adapter as GenericAdapter
        adapter.updateItems(eventHistory)
        // Each new history resets the list to its first entry.
        rvDrivingHistoryEvents.scrollToPosition(0)

        val tvDrivingHistoryEventsEmpty = driving_history_events_empty
        tvDrivingHistoryEventsEmpty.visibleOrGone(eventHistory.isEmpty())

        val ivHandle = driving_history_handle_button
        ivHandle.visibleOrGone(eventHistory.isNotEmpty())

        val tvLabel2 = label_text2
        val fromDate = DateFormatter.getFormattedDate(drivingHistory.fromTimestamp)
        val toDate = DateFormatter.getFormattedDate(drivingHistory.toTimestamp)
        // The label is filled from the R.string.from_to format with both formatted timestamps.
        tvLabel2.text = getString(R.string.from_to, fromDate, toDate)

        if (renderMapData) {
            // This clears the vehicle marker that renderDataState may have just drawn. After this,
            // a vehicle marker comes back only through the empty-history branch below.
            driving_history_map.clearVehicleMarkers()

            driving_history_map.renderRoute(
                route = drivingHistory.route,
                zoomToBoundingBox = zoomToBoundingBox,
                eventMapMarkerDataList = drivingHistory.getEventMapMarkerList()
            )

            if (drivingHistory.eventHistory.isEmpty() && drivingHistory.vehicle != null) {
                driving_history_map.renderVehicle(drivingHistory.vehicle)
            }
        }
    }

    /**
     * The list is hidden and the shimmer stopped, but the loading container's visibility is not
     * changed here.
     */
    private fun renderErrorState(throwable: Throwable) {
        driving_history_events.visibility = GONE
        driving_history_loading_container.hideShimmer()

        // Auth errors go to the authorization callback and return early, so no snackbar is shown
        // for them.
        if (ErrorMapper.isUserAuthError(throwable)) {
            authorizationCallback().onAuthError()
            return
        }

        // The snackbar action sends the same RetryEvent as the refresh menu item. The reference is
        // kept so a later loading state can dismiss it.
        errorSnackbar = driving_history_container.snack(
            ErrorMapper.i18n(throwable),
            onAction = {
                viewModel.handle(RetryEvent)
            },
            action1Icon = R.drawable.ic_icon_snackbar_refresh
        )
    }

    private fun renderEventDeselected(
        routePointList: List<RoutePoint>,
        eventMapMarkerDataList: List<EventMapMarkerData>
    ) {
        renderMapMarkerDeselected(routePointList, eventMapMarkerDataList)
    }

    /**
     * The list always scrolls to the event. The map is redrawn only when updateMap is set, and
     * then it centers on the selected route point.
     */
    private fun renderEventWithCoordinateSelected(
        positionInList: Int,
        routePointList: List<RoutePoint>,
        selectedRoutePointIndex: Long,
        eventMapMarkerDataList: List<EventMapMarkerData>,
        updateMap: Boolean
    ) {
        renderScrollToDrivingHistoryEvent(positionInList)

        if (updateMap) {
            renderMapMarkerSelected(routePointList, selectedRoutePointIndex, eventMapMarkerDataList)
        }
    }

    /**
     * The list scrolls to the event. When updateMap is set, the map is redrawn with no selected
     * route point, because this event has no coordinate to highlight.
     */
    private fun renderEventWithoutCoordinateSelected(
        positionInList: Int,
        routePointList: List<RoutePoint>,
        eventMapMarkerDataList: List<EventMapMarkerData>,
        updateMap: Boolean
    ) {
        renderScrollToDrivingHistoryEvent(positionInList)

        if (updateMap) {
            renderMapMarkerDeselected(routePointList, eventMapMarkerDataList)
        }
    }

    /**
     * Clears any error, collapses the sheet and hides the list, its handle and the empty text. The
     * shimmer then stands in for them until the data arrives.
     */
    private fun renderLoadingState() {
        errorSnackbar?.dismiss()

        collapseDrivingHistoryEventList()

        driving_history_handle_button.visibility = GONE
        driving_history_events.visibility = GONE
        driving_history_events_empty.visibility = GONE
        showDrivingHistoryLoadingView()
    }

    /**
     * Redraws the route and event markers without zooming, selecting or centering.
     */
    private fun renderMapMarkerDeselected(
        routePointList: List<RoutePoint>,
        eventMapMarkerDataList: List<EventMapMarkerData>
    ) {
        driving_history_map.renderRoute(
            route = routePointList,
            zoomToBoundingBox = false,
            centerToSelectedRoutePoint = false,
            eventMapMarkerDataList = eventMapMarkerDataList
        )
    }

    /**
     * Same route redraw as the deselected case, but with the selected index and centering on that
     * point.
     */
    private fun renderMapMarkerSelected(
        routePointList: List<RoutePoint>,
        selectedRoutePointIndex: Long,
        eventMapMarkerDataList: List<EventMapMarkerData>
    ) {
        driving_history_map.renderRoute(
            route = routePointList,
            zoomToBoundingBox = false,
            selectedRoutePointIndex = selectedRoutePointIndex,
            centerToSelectedRoutePoint = true,
            eventMapMarkerDataList = eventMapMarkerDataList
        )
    }

    /**
     * Collapses the sheet and applies the collapsed padding right away, so the target row can be
     * scrolled into the visible peek area.
     */
    private fun renderScrollToDrivingHistoryEvent(position: Int) {
        collapseDrivingHistoryEventList()
        onDrivingHistoryEventListCollapsed()

        val rvDrivingHistoryEvents = driving_history_events
        // After the scroll ends, the callback looks up the address TextView by its tag inside the
        // row's additional-info container. If the row is not bound, or the view is missing or is
        // not a TextView, the null-safe chain skips the blink.
        rvDrivingHistoryEvents.startSmoothScrollToPosition(
            position,
            SMOOTH_SCROLL_FACTOR
        ) {
            // Once scrolled, let the address of the selected event blink
            (rvDrivingHistoryEvents.findViewHolderForAdapterPosition(position)?.itemView
                ?.findViewById<LinearLayout?>(ViewIds.driving_history_event_additional_info_container)
                ?.findViewWithTag<View>(DrivingHistoryEventDelegate.DRIVING_HISTORY_EVENT_ADDRESS_TAG) as? TextView)
                ?.let {
                    it.blink(
                        ContextCompat.getColor(rvDrivingHistoryEvents.context, R.color.color_gray),
                        ContextCompat.getColor(rvDrivingHistoryEvents.context, R.color.color_primary),
                        ADDRESS_BLINK_DURATION
                    )
                }
        }
    }

    /**
     * Example: a title of "24" shows as the driving_history string followed by "(24h)".
     */
    private fun renderTitleState(title: String) {
        label_title.text = "${getString(R.string.driving_history)} " +
            "(${title}h)"
    }

    /**
     * A null vehicle removes any vehicle markers from the map instead of drawing one.
     */
    private fun renderVehicle(vehicle: Vehicle?) {
        when (vehicle) {
            null -> driving_history_map.clearVehicleMarkers()
            else -> driving_history_map.renderVehicle(vehicle)
        }
    }

    private fun showDrivingHistoryLoadingView() {
        driving_history_loading_container
            .apply {
                startShimmer()
                visibility = VISIBLE
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.title = argsVehicleName()

        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed. Null states are ignored.
        viewModel.states().observe(viewLifecycleOwner, Observer { state ->
            if (state != null) {
                render(state)
            }
        })

        // MapInitDoneEvent is sent, and the gesture listener is attached, only once the map
        // reports that it is initialised.
        driving_history_map.setInitListener {
            viewModel.handle(MapInitDoneEvent)

            driving_history_map.setGestureListener(
                object : MapEventListener {
                    override fun onMarkerSelected(id: String) {
                        // Only the marker id is forwarded. The view model matches it to an event
                        // and answers with a selection state.
                        viewModel.handle(MapEventSelectedEvent(id))

                    }

                    override fun onTap() {
                        viewModel.handle(MapTapEvent)
                    }
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.driving_history_menu, menu)
    }

    override fun onDestroyView() {
        // The map is torn down and the view model told before super, while the synthetic view
        // references still resolve.
        driving_history_map.onDestroy()
        viewModel.handle(ViewDestroyedEvent)
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_refresh -> {
                // Returning true marks the refresh item as handled. Other items fall through to
                // super.
                viewModel.handle(RetryEvent)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the map view so it follows the fragment lifecycle.
        driving_history_map.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume to the map view, pairing with onPause.
        driving_history_map.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rvDrivingHistoryEvents = driving_history_events
        // One delegate draws every row and turns a row tap into DrivingHistoryEventSelected with
        // the row position and its event.
        rvDrivingHistoryEvents.initWithPOFDefaults(
            GenericAdapter().apply {
                addDelegate(
                    DrivingHistoryEventDelegate { position, event ->
                        viewModel.handle(DrivingHistoryEventSelected(position, event))
                    }
                )
            }
        )

        driving_history_map.onViewCreated()

        val bsDrivingHistoryEvents = from<FrameLayout>(driving_history_events_container)
        // The peek height uses the same dimension as computeDrivingHistoryEventListPaddingBottom.
        // It is not hideable, so the sheet moves only between collapsed and expanded.
        bsDrivingHistoryEvents.peekHeight =
            resources.getDimension(R.dimen.driving_history_default_height).toInt()
        bsDrivingHistoryEvents.isHideable = false

        // The slide callback keeps the list's padding in step with the sheet's position.
        bsDrivingHistoryEvents.setBottomSheetCallback(
            BottomSheetHandleCallback(
                handleButton = driving_history_handle_button,
                bottomSheetView = driving_history_events_container,
                onSlideCallback = ::onDrivingHistoryEventListSlide
            )
        )

        val vehicleId = argsVehicleId()
        val vehicleCoordinate = argsVehicleLocation()

        // LifecycleViewCreatedEvent is sent last, after the adapter, map and sheet are set up, so any state
        // it triggers finds the views ready.
        viewModel.handle(LifecycleViewCreatedEvent(vehicleId, vehicleCoordinate))
    }
}
