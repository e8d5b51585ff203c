/*
 * Shows one vehicle's notifications in two sections, fleet monitor and service care, by rendering
 * the states pushed by NotificationsViewModel. The companion builder stores the vehicle id and
 * name as arguments. onViewCreated then builds the progress/error renderer and one adapter per
 * list. onActivityCreated sets the title and starts observing states. The start and stop hooks
 * send the matching view model events, so loading runs only while the fragment is started. Every
 * render path relies on the renderer and both adapters having been set up first.
 */
package com.garsatro.pocketfleet.v1.notification

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.errors.ErrorMapper
import com.garsatro.pocketfleet.v1.notification.NotificationsViewModel.NotificationsEvent.LifecycleStartEvent
import com.garsatro.pocketfleet.v1.notification.NotificationsViewModel.NotificationsEvent.RetryEvent
import com.garsatro.pocketfleet.v1.notification.NotificationsViewModel.NotificationsEvent.StopEvent
import com.garsatro.pocketfleet.v1.notification.NotificationsViewModel.NotificationsState
import com.garsatro.pocketfleet.v1.notification.NotificationsViewModel.NotificationsState.DataState
import com.garsatro.pocketfleet.v1.notification.NotificationsViewModel.NotificationsState.ErrorState
import com.garsatro.pocketfleet.v1.notification.NotificationsViewModel.NotificationsState.LoadingState
import com.garsatro.pocketfleet.v1.ui.BaseFragment
import com.garsatro.pocketfleet.v1.ui.GenericAdapter
import com.garsatro.pocketfleet.v1.ui.InfoView
import com.garsatro.pocketfleet.v1.ui.ViewStateRenderer
import com.garsatro.pocketfleet.v1.ui.initWithPOFDefaults
import com.garsatro.pocketfleet.v1.ui.visibleOrGone
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class NotificationsFragment : BaseFragment(R.layout.notifications_fragment) {
  companion object {
    /**
     * Lets callers write NotificationsFragment(id, name); the bundle keys must match the ones read
     * by argsVehicleId and argsVehicleName.
     */
    operator fun invoke(vehicleId: String, vehicleName: String): NotificationsFragment {
      val fragment = NotificationsFragment()
      fragment.arguments = Bundle().apply {
        putString("vehicle_id", vehicleId)
        putString("vehicle_name", vehicleName)
      }
      return fragment
    }
  }

  /**
   * Resolved lazily through Koin's viewModel delegate on first access.
   */
  val viewModel: NotificationsViewModel by viewModel()
  /**
   * Assigned in onViewCreated; a render call before that would throw
   * UninitializedPropertyAccessException.
   */
  private lateinit var progressErrorRenderer: ViewStateRenderer

  /**
   * Missing arguments fall back to an empty string, so the start event then carries an empty
   * vehicle id.
   */
  private fun argsVehicleId(): String = arguments?.getString("vehicle_id") ?: ""
  private fun argsVehicleName(): String = arguments?.getString("vehicle_name") ?: ""

  override fun screenName(): AnalyticsTracker.Screen = AnalyticsTracker.Screen.VEHICLE_NOTIFICATIONS

  /**
   * Each list gets its own GenericAdapter; renderNotifications later casts the RecyclerView
   * adapter back to that type.
   */
  private fun initFleetMonitorNotifications() {
    val fleetMonitorLabel = view!!.findViewById<View>(ViewIds.notifications_fleet_monitor_label)
    fleetMonitorLabel.findViewById<TextView>(ViewIds.label_title).setText(R.string.truck_details_fleetmonitor)

    val notificationsView = view!!.findViewById<RecyclerView>(ViewIds.notifications_fleet_monitor_notifications)
    val adapter = GenericAdapter()
    adapter.addDelegate(NotificationsAdapterDelegate())
    notificationsView.initWithPOFDefaults(adapter)
  }

  private fun initServiceCareNotifications() {
    val serviceCareLabel = view!!.findViewById<View>(ViewIds.notifications_service_care_label)
    serviceCareLabel.findViewById<TextView>(ViewIds.label_title).setText(R.string.truck_details_diagnosis_label)

    val notificationsView = view!!.findViewById<RecyclerView>(ViewIds.notifications_service_care_notifications)
    val adapter = GenericAdapter()
    adapter.addDelegate(NotificationsAdapterDelegate())
    notificationsView.initWithPOFDefaults(adapter)
  }

  /**
   * Being an expression over the sealed state class makes the when exhaustive, and each rendered
   * state is logged.
   */
  private fun render(state: NotificationsState) = when (state) {
    LoadingState -> renderLoading()
    is ErrorState -> renderError(state.throwable, state.blocking)
    is DataState -> renderNotifications(state.fleetMonitorNotifications, state.serviceCareNotifications)
  }.also { Timber.e("render=$state") }

  /**
   * Auth failures go only to the authorization callback and show no error UI. Other errors pick
   * the UI from blocking, which the view model sets true only until the first success: a first
   * load that fails gets the full error screen, and a later failure gets a snackbar. Both offer
   * retry through RetryEvent.
   */
  private fun renderError(throwable: Throwable, blocking: Boolean) {
    trackError(throwable)
    if (ErrorMapper.isUserAuthError(throwable)) {
      authorizationCallback().onAuthError()
    } else {
      val error = ErrorMapper.i18n(throwable)
      if (blocking) {
        progressErrorRenderer.renderError(error) { viewModel.handle(RetryEvent) }
      } else {
        progressErrorRenderer.renderSnack(error, { viewModel.handle(RetryEvent) }, R.drawable.ic_icon_snackbar_refresh)
      }
    }
  }

  private fun renderLoading() = progressErrorRenderer.renderProgress()

  /**
   * The empty view shows only when both lists are empty, and each section group shows only when
   * its own list has items. For example, 2 fleet monitor items and 0 service care items leave the
   * empty view and the service care section gone. Both adapters are updated even when hidden, so
   * items from an earlier state do not linger.
   */
  private fun renderNotifications(fleetMonitorNotifications: List<Notification>, serviceCareNotifications: List<Notification>) {
    progressErrorRenderer.hide()
    val emptyView = view!!.findViewById<InfoView>(ViewIds.notifications_empty)
    emptyView.visibleOrGone(fleetMonitorNotifications.isEmpty() && serviceCareNotifications.isEmpty())

    val fleetMonitorSection = view!!.findViewById<Group>(ViewIds.notifications_fleet_monitor_section)
    fleetMonitorSection.visibleOrGone(fleetMonitorNotifications.isNotEmpty())
    val fleetMonitorView = view!!.findViewById<RecyclerView>(ViewIds.notifications_fleet_monitor_notifications)
    (fleetMonitorView.adapter as GenericAdapter).updateItems(fleetMonitorNotifications)

    val serviceCareSection = view!!.findViewById<Group>(ViewIds.notifications_service_care_section)
    serviceCareSection.visibleOrGone(serviceCareNotifications.isNotEmpty())
    val serviceCareView = view!!.findViewById<RecyclerView>(ViewIds.notifications_service_care_notifications)
    (serviceCareView.adapter as GenericAdapter).updateItems(serviceCareNotifications)
  }

  /**
   * Observation starts here, after onViewCreated has built the renderer and adapters that render
   * needs.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    setToolbarTitle(argsVehicleName())

    // Tied to viewLifecycleOwner so the observer is removed with the view; null values are
    // skipped.
    viewModel.states().observe(viewLifecycleOwner, Observer {
      it?.let { render(it) }
    })
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start and pairs with StopEvent in onStop, which clears the subscription, so
    // each return to the screen subscribes again.
    viewModel.handle(LifecycleStartEvent(argsVehicleId()))
  }

  override fun onStop() {
    super.onStop()
    viewModel.handle(StopEvent)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Built before the adapters and before any state can arrive.
    progressErrorRenderer = ViewStateRenderer(
        progressView = this.view!!.findViewById<FrameLayout>(ViewIds.progress_screen),
        errorView = this.view!!.findViewById<ConstraintLayout>(ViewIds.error_screen)
    )

    initFleetMonitorNotifications()
    initServiceCareNotifications()
  }
}
