/*
 * Shows vehicles on a HERE map inside a fragment and renders the states of MapViewModel. Gestures,
 * taps, menu items, search callbacks and lifecycle callbacks become events passed to
 * viewModel.handle, and render sends each state observed from viewModel.states() to one render
 * method. The map engine is initialized only when a ReadyState is rendered. After a successful
 * init, MapInitEvent is sent and the gesture listener and a 700 ms zoom-level poll are installed;
 * onPause removes both again. Markers live either as plain map objects in currentMarkers or inside
 * clusterLayer, and a bottom sheet shows either one vehicle or the list of a tapped cluster.
 */
package com.garsatro.pocketfleet.v1.map

import android.app.Activity
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.here.android.mpa.cluster.BasicClusterStyle
import com.here.android.mpa.cluster.ClusterLayer
import com.here.android.mpa.cluster.ClusterTheme
import com.here.android.mpa.cluster.ClusterViewObject
import com.here.android.mpa.common.ApplicationContext
import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.common.OnEngineInitListener
import com.here.android.mpa.common.ViewObject
import com.here.android.mpa.mapping.AndroidXMapFragment
import com.here.android.mpa.mapping.Map
import com.here.android.mpa.mapping.MapGesture.OnGestureListener.OnGestureListenerAdapter
import com.here.android.mpa.mapping.MapMarker
import com.here.android.mpa.mapping.MapObject
import com.here.android.mpa.mapping.MapTrafficLayer
import com.here.android.mpa.mapping.TrafficEvent
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.adapters.AssetListAdapter
import com.garsatro.pocketfleet.v1.adapters.VehicleActionAdapter
import com.garsatro.pocketfleet.v1.adapters.VehicleActionAdapter.Companion.ClickAction.*
import com.garsatro.pocketfleet.v1.authorization.AuthErrorListener
import com.garsatro.pocketfleet.v1.errors.ErrorMapper
import com.garsatro.pocketfleet.v1.main.Restorable
import com.garsatro.pocketfleet.v1.map.MapViewModel.MapEvent.*
import com.garsatro.pocketfleet.v1.map.MapViewModel.MapState
import com.garsatro.pocketfleet.v1.map.MapViewModel.MapState.*
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.features.FeatureFlag
import com.garsatro.pocketfleet.v1.ui.BottomSheetHandleCallback
import com.garsatro.pocketfleet.v1.ui.GenericAdapter
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import com.garsatro.pocketfleet.v1.ui.SearchMenuHelper
import com.garsatro.pocketfleet.v1.ui.ViewStateRenderer
import com.garsatro.pocketfleet.v1.ui.initWithPOFDefaults
import com.garsatro.pocketfleet.v1.ui.setDebounceClickListener
import com.garsatro.pocketfleet.v1.ui.visibleOrGone
import com.garsatro.pocketfleet.v1.ui.visibleOrInvisible
import com.garsatro.pocketfleet.v1.util.KeyboardUtils
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker.Screen.*
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.EnumSet
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.android.synthetic.main.here_map_fragment.*
import kotlinx.android.synthetic.main.here_map_fragment.view.info_screen_button
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class VehicleMapFragment : Fragment(), Restorable {
    /**
     * Non-null while the zoom-level poll runs. observeZoomLevel returns early when this is set, so
     * any caller that restarts polling must first dispose it and set it to null.
     */
    private var zoomLevelChangeDisposable: Disposable? = null
    private val viewModel: MapViewModel by viewModel()
    private lateinit var progressErrorRenderer: ViewStateRenderer
    /**
     * Plain markers currently on the map when clustering is off. The map calls get a toList copy,
     * so the collection can be cleared and refilled right after.
     */
    private val currentMarkers =
        Collections.synchronizedCollection(mutableListOf<MapObject>())
    private val searchFilterMenuItemRenderer: SearchMenuHelper by inject()
    /**
     * Layer that holds the clustered markers, or null while markers are shown unclustered. It is
     * replaced as a whole on each marker update.
     */
    private var clusterLayer: ClusterLayer? = null
    private val userTracking: AnalyticsTracker by inject()

    /**
     * A single listener instance, so resetMapListeners and onPause can remove it and add it again
     * by identity.
     */
    private val gestureListener = object : OnGestureListenerAdapter() {
        // Pan, pinch-zoom and two-finger tap report a user-driven viewport change, then fall back
        // to the adapter's default handling.
        override fun onPanStart() {
            onViewPointChangeByUser()
            super.onPanStart()
        }

        override fun onPinchZoomEvent(zoomFactor: Float, point: PointF): Boolean {
            onViewPointChangeByUser()
            return super.onPinchZoomEvent(zoomFactor, point)
        }

        override fun onTwoFingerTapEvent(point: PointF): Boolean {
            onViewPointChangeByUser()
            return super.onTwoFingerTapEvent(point)
        }

        // Taps are always reported as consumed. onMapTapEvent decides what was selected.
        override fun onTapEvent(point: PointF): Boolean {
            onMapTapEvent(point)
            return true
        }

        override fun onRotateEvent(rotateAngle: Float): Boolean {
            // consuming the event keeps the map from rotating
            return true
        }
    }

    /**
     * Adapter for the bottom sheet when one vehicle is shown. VEHICLE opens the details screen,
     * COORDINATES and SHARE become view-model events, and any other action is ignored. SHARE casts
     * context to Activity.
     */
    private val vehicleGenericAdapter = GenericAdapter().apply {
        addDelegate(VehicleActionAdapter { action, vehicle ->
            when (action) {
                VEHICLE -> ScreenNavigator.renderVehicleDetails(vehicle.id, vehicle.name)
                COORDINATES -> viewModel.handle(PositionButtonClicked(vehicle))
                SHARE -> viewModel.handle(ShareButtonClicked(context as Activity, vehicle))
                else -> Unit
            }
        })
    }
    /**
     * Adapter for the bottom sheet list of a tapped cluster. Choosing a vehicle sends
     * MarkerSelected with only its id, while map taps also pass a coordinate.
     */
    private val clusterGenericAdapter = GenericAdapter().apply {
        addDelegate(AssetListAdapter { vehicle ->
            viewModel.handle(MarkerSelected(vehicle.id))
        })

    }

    private fun addGestureListener() {
        // In vehicle details mode, gestures are installed only when MapInitMapState has
        // gesturesEnabled.
        if(!mapConfig().vehicleDetailsMode){
            resetMapListeners()
        }
    }

    private fun behavior() =
        BottomSheetBehavior.from<LinearLayout>(truck_detail_popup)

    private fun getMapSelectedObjects(point: PointF)
            : List<ViewObject> {
        // Exact hits under the tap are preferred, and the nearby search runs only when there are
        // none. Null results become empty lists.
        return map().getSelectedObjects(point).orEmpty().takeIf { it.isNotEmpty() }
            ?: map().getSelectedObjectsNearby(point).orEmpty()
    }

    private fun hidePopup() {
        with(behavior()) {
            if (state != BottomSheetBehavior.STATE_HIDDEN) {
                state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    private fun initBottomSheet() {
        with(behavior()) {
            // The sheet starts hidden and must stay hideable so that hidePopup can set
            // STATE_HIDDEN.
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
            // The callback gets the handle image and the sheet view. Its onHiddenCallback reports
            // a DISMISS user interaction to the view model.
            addBottomSheetCallback(
                BottomSheetHandleCallback(
                    handleButton = image_bottom_sheet_state,
                    bottomSheetView = truck_detail_popup,
                    onHiddenCallback = {
                        viewModel.handle(MapUserInteraction("DISMISS"))
                    })
            )
        }

        vehicle_list.initWithPOFDefaults(withDivider = false)
    }

    /**
     * Builds an empty cluster layer whose theme applies the app's fill and stroke colors to every
     * density from 2 up to Int.MAX_VALUE. Without a context, the style keeps its defaults.
     */
    private fun initClusterLayer(): ClusterLayer {
        val clusterLayer = ClusterLayer()

        val clusterStyle = BasicClusterStyle()
        context?.let {
            clusterStyle.apply {
                fillColor = ContextCompat.getColor(it, R.color.map_cluster_fill)
                strokeColor = ContextCompat.getColor(it, R.color.map_cluster_stroke)
            }
        }
        val clusterTheme = ClusterTheme()
        clusterTheme.setStyleForDensityRange(2, Int.MAX_VALUE, clusterStyle)
        clusterLayer.theme = clusterTheme
        return clusterLayer
    }

    private fun initHereMap() {
        // Runs each time a ReadyState is rendered. On success, MapInitEvent is sent before
        // gestures are attached. Any other error code becomes a blocking error screen and is
        // logged.
        mapFragment().init(ApplicationContext(context), OnEngineInitListener { error ->
            if (error == OnEngineInitListener.Error.NONE) {
                viewModel.handle(MapInitEvent)
                addGestureListener()
            } else {
                val e =
                    RuntimeException("here SDK init failed error=$error")
                renderError(e, true)
                Timber.e(e, "here SDK init failed")
            }
        })
    }

    /**
     * Also used by ClusterLayerRemover. It reads the map of the child AndroidXMapFragment on each
     * call.
     */
    internal fun map() = mapFragment().map

    private fun mapConfig(): MapConfig {
        // MapConfig is a required argument set by withMapConfig. A fragment created without it
        // throws here, and this is read from onViewCreated, onResume and onCreateOptionsMenu,
        // among other places.
        return arguments?.getParcelable<MapConfig>(argsMapConfig)
            ?: throw IllegalArgumentException("No map config given")
    }

    private fun mapFragment() =
        (childFragmentManager.findFragmentById(R.id.map_here_map) as AndroidXMapFragment)

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so states stop arriving once the view is destroyed. Null
        // values are skipped.
        viewModel.states().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                render(it)
            }
        })
    }

    private fun observeZoomLevel() {
        // This guard keeps a second poll from starting while one is already running.
        if (zoomLevelChangeDisposable != null) {
            return
        }

        // Every 700 ms, reads the map's zoom level and forwards it as ZoomLevelChanged, even when
        // the level has not changed. A tick with a null map sends nothing, and errors go to
        // ZoomLevelErrorHandler.
        zoomLevelChangeDisposable = Observable.interval(700, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe({
                map()?.let {
                    viewModel.handle(ZoomLevelChanged(it.zoomLevel))
                }
            }, ZoomLevelErrorHandler)
    }


    private fun onMapObjectsSelected(mapObjects: List<ViewObject>){
        // Walks the hits in order and acts only on the first cluster or marker. Other view objects
        // are skipped, and a list with neither sends nothing.
        for(mapObject in mapObjects){
        if(mapObject.isClusterViewObject()){
            with(mapObject as ClusterViewObject) {
                // Each marker's description carries its asset id, the same value that updateMarker
                // compares with vehicle.id.
                val assetIds = markers.map { it.description }
                // The cluster is reported at the center of its bounding box. For example, a
                // cluster spanning latitudes 10 to 12 is centered at latitude 11.
                val clusterCenter = MapCoordinate.from(boundingBox.center)
                viewModel.handle(ClusterSelected(assetIds, clusterCenter))
            }
            break
        } else if (mapObject.isMapMarker()) {
            with(mapObject as MapMarker) {
                val assetId = description
                val markerCenter = MapCoordinate.from(mapObject.coordinate)
                viewModel.handle(MarkerSelected(assetId, markerCenter))
            }
            break
        }
            }
        }

    private fun onMapTapEvent(point: PointF) {
        val mapObjects: List<ViewObject> = getMapSelectedObjects(point)
        // A tap on empty map is reported as a TAP interaction, not as a selection.
        if (mapObjects.isEmpty()) {
            viewModel.handle(MapUserInteraction("TAP"))
        } else {
            onMapObjectsSelected(mapObjects)
        }
    }


    private fun onViewPointChangeByUser() {
        viewModel.handle(ViewPortChangeEvent)
    }

    /**
     * Sends each state to exactly one renderer. The when is used as an expression so that apply
     * can log the state at verbose level after it has been rendered.
     */
    private fun render(state: MapState) {
        when (state) {
            is LoadingState -> renderBusy()
            is ErrorMapState -> renderError(state.throwable, state.blocking)
            is ReadyState -> renderMapViewState()
            is MapInitMapState -> renderInitMapState(
                state.center,
                state.zoomLevel,
                state.gesturesEnabled,
                state.zoomToFleetEnabled
            )
            is MarkerState -> renderMarkers(
                state.markers,
                state.boundingBox,
                state.zoomToBoundingBox,
                state.filteringActive,
                state.selectedVehicleGone,
                state.clusteringActive
            )
            is SelectedVehicle -> renderSelectedVehicle(
                vehicle = state.vehicle,
                deselectedVehicle = state.deselectedVehicle,
                zoomLevel = state.zoomLevel
            )
            is ViewPortOnBoundingBox -> renderBoundingBox(state.boundingBox)
            is MapSettingsState -> renderMapSettingsState(state.mapSettings)
            is DistractionFreeUserInteractionState -> renderDistractionFreeUserInteractionState(state.deselectedVehicle)
            is SearchState -> renderSearchState(
                showHint = state.showHint,
                searchCompleted = state.searchCompleted,
                forceCancel = state.forceCancel,
                selectedSearchResult = state.selectedSearchResult,
                deselectedVehicle = state.deselectedVehicle,
                result = state.result
            )
            // DismissedState shows the data usage notice, and ResetState only unchecks the
            // settings button.
            DismissedState -> renderDataUsageAcknowledgeRequired()
            ResetState -> renderDeselectedVehicle()
            is SelectedCluster ->
                renderSelectedCluster(
                    vehicles = state.vehicles,
                    deselectedVehicle = state.deselectedVehicle,
                    coordinate = state.coordinate
                )
            is PopupVehicleState -> {renderPopupVehicle(state.vehicle)}
            is PopupClusterState -> {renderPopupCluster(state.vehicles)}
            is NoSelectionState -> hidePopup()
        }.apply {
            Timber.v("render state=$state")
        }
    }

    private fun renderBoundingBox(mapBoundingBox: MapBoundingBox?) {
        // A null box means there is nothing to fit, so only the zoom-to-fleet control is
        // unchecked.
        val screenBoundingBox = mapBoundingBox?.asGeoBoundingBox()
        if (screenBoundingBox != null) {
            map_zoom_to_fleet.setCheckedProgrammatically(true)
            map().apply {
                // The box is fitted into 80% of the map width and 70% of its height; a 1080 by
                // 1920 px map gives an 864 by 1344 px target. Before layout, the width or height
                // is 0, so the overload without a viewport size is used.
                val heightRatio = 0.7
                val widthRatio = 0.8

                val zoomHeight = height * heightRatio
                val zoomWidth = width * widthRatio

                if (zoomHeight > 0 && zoomWidth > 0) {
                    zoomTo(
                        screenBoundingBox,
                        zoomWidth.toInt(), zoomHeight.toInt(),
                        Map.Animation.BOW,
                        0f
                    )
                } else {
                    zoomTo(screenBoundingBox, Map.Animation.BOW, 0f)
                }
                // Any tilt is reset, so the fitted box is seen from straight above.
                tilt = 0f
            }
        } else {
            map_zoom_to_fleet.setCheckedProgrammatically(false)
        }
    }

    /**
     * Moves the map to the coordinate with a BOW animation. A null zoomLevel becomes the same -1.0
     * as the default, and -1 is also passed for orientation and tilt.
     */
    private fun renderCenter(
        coordinate: GeoCoordinate,
        zoomLevel: Double? = -1.0
    ) {
        map().setCenter(
            coordinate,
            Map.Animation.BOW,
            zoomLevel ?: -1.0,
            -1f,
            -1f
        )
        // The view no longer matches the fleet box, so the zoom-to-fleet control is unchecked.
        map_zoom_to_fleet.setCheckedProgrammatically(false)
    }

    private fun renderDataUsageAcknowledgeRequired() {
        // Shows the data usage notice in place of the map controls; its button sends
        // DataUsageAcknowledgedEvent.
        map_data_usage.visibility = View.VISIBLE

        map_data_usage.info_screen_button.setDebounceClickListener {
            viewModel.handle(DataUsageAcknowledgedEvent)
        }

        map_zoom_to_fleet.visibility = View.GONE

        map_map_settings_button.visibility = View.GONE
    }

    /**
     * Restores the unselected icon and z-index of the previous selection. A null vehicle leaves
     * all markers unchanged.
     */
    private fun renderDeselectedMarker(vehicle: Vehicle?) {
        vehicle ?: return
        updateMarker(vehicle, false)
    }

    private fun renderDeselectedVehicle() {
        with(map_map_settings_button) {
            isChecked = false
        }
    }

    private fun renderDistractionFreeUserInteractionState(deselectedVehicle: Vehicle?) {
        // Hides the popup and closes the settings panel by unchecking its button. It then redraws
        // the previous selection as unselected.
        hidePopup()

        with(map_map_settings_button) {
            if (isChecked) {
                isChecked = false
            }
        }

        renderDeselectedMarker(deselectedVehicle)
    }

    private fun renderError(throwable: Throwable, blocking: Boolean) {
        // Every error is tracked first. Auth errors go to the activity only when it implements
        // AuthErrorListener, and nothing is shown here. Other errors are mapped to a message.
        userTracking.trackError(throwable)
        if (ErrorMapper.isUserAuthError(throwable)) {
            (activity as? AuthErrorListener)?.onAuthError()
        } else {
            val error = ErrorMapper.i18n(throwable)
            // Blocking errors make the map controls INVISIBLE and show a full error screen.
            // Non-blocking errors keep the controls and show a snackbar whose retry sends
            // RetryDataLoadingEvent.
            map_zoom_to_fleet.visibleOrInvisible(!blocking)
            map_map_settings_button.visibleOrInvisible(!blocking)
            if (blocking) {
                progressErrorRenderer.renderError(error)
            } else {
                progressErrorRenderer.renderSnack(
                    error,
                    retryAction = { viewModel.handle(RetryDataLoadingEvent) },
                    actionDrawable = R.drawable.ic_icon_snackbar_refresh
                )
            }
        }
    }

    private fun renderInitMapState(
        center: MapCoordinate,
        zoomLevel: Double,
        gesturesEnabled: Boolean,
        zoomToFleetEnabled
    : Boolean
    ) {
        // Turns off buildings and landmarks and sets the same scheme that renderMapSettingsState
        // uses for MapType.FLAT.
        map().apply {
            mapScheme = "normal.day.grey"
            isExtrudedBuildingsVisible = false
            isLandmarksVisible = false
        }

        // Center and zoom are applied without animation, unlike in renderCenter.
        renderMapViewPort(center.latitude, center.longitude, zoomLevel)
        // Gestures are attached here as well as in addGestureListener. resetMapListeners removes
        // the listener before adding it, so running both does not register it twice.
        if(gesturesEnabled){
            resetMapListeners()
        }

        // The same flag controls the settings button, so both map controls appear or become
        // invisible together.
        map_zoom_to_fleet.visibleOrInvisible(zoomToFleetEnabled)

        map_map_settings_button.visibleOrInvisible(zoomToFleetEnabled)
    }

    /**
     * Passes the settings to the settings panel and applies them to the map. The type picks the
     * scheme, traffic display is on when either traffic option is on, and each traffic layer
     * follows its own option.
     */
    private fun renderMapSettingsState(mapSettings: PocketFleetMapSettings) {
        map_settings_view.setMapSettings(mapSettings)
        map().apply {
            mapScheme = when (mapSettings.type) {
                MapType.FLAT -> "normal.day.grey"
                MapType.TERRAIN -> "terrain.day"
                MapType.SATELLITE -> "hybrid.day"
                MapType.TRUCK -> "truck.day"
            }

            isTrafficInfoVisible =
                mapSettings.trafficConditionsEnabled || mapSettings.trafficIncidentsEnabled

            val mapTrafficInfo = mapTrafficLayer
            mapTrafficInfo.displayFilter = TrafficEvent.Severity.UNDEFINED
            mapTrafficLayer.setEnabled(
                MapTrafficLayer.RenderLayer.INCIDENT,
                mapSettings.trafficIncidentsEnabled
            )
            mapTrafficLayer.setEnabled(
                MapTrafficLayer.RenderLayer.FLOW,
                mapSettings.trafficConditionsEnabled
            )
            // Truck restrictions is the only fleet feature ever shown. An empty set is passed when
            // the option is off.
            if(mapSettings.roadRestrictionsEnabled){
                setFleetFeaturesVisible(EnumSet.of(Map.FleetFeature.TRUCK_RESTRICTIONS))
            } else {
                setFleetFeaturesVisible(EnumSet.noneOf(Map.FleetFeature::class.java))
            }
        }
    }

    private fun renderMapViewPort(latitude: Double, longitude: Double, zoomLevel: Double) {
        // A null map leaves the viewport untouched.
        map()?.apply {
            setCenter(
                GeoCoordinate(latitude, longitude),
                Map.Animation.NONE,
                zoomLevel,
                -1f,
                -1f
            )
        }
    }

    /**
     * This is the only place the map engine is initialized, once each time a ReadyState is
     * rendered.
     */
    private fun renderMapViewState() {
        map_data_usage.visibility = View.GONE

        progressErrorRenderer.hide()
        initHereMap()
        searchFilterMenuItemRenderer.showMenuItems()
    }

    private fun renderMarkers(
        markers: List<MapMarker>,
        boundingBox: MapBoundingBox?,
        zoomToBoundingBox: Boolean,
        filteringActive: Boolean,
        selectedVehicleGone: Boolean,
        clusteringActive: Boolean
    ) {
        // Markers are replaced inside one synchronized map block before the selection and viewport
        // are touched.
        progressErrorRenderer.hide()

        updateMarkers(clusteringActive, markers)

        // When the selected vehicle is gone, renderDeselectedVehicle is called, which unchecks the
        // settings button.
        if (selectedVehicleGone) {
            renderDeselectedVehicle()
        }

        // The menu helper is updated only while the fragment has a context.
        if (context != null) {
            searchFilterMenuItemRenderer.updateMenuItems(filteringActive)
        }

        if (zoomToBoundingBox) {
            // A single marker is centered with the default zoom value of -1.0. Any other count,
            // including zero, fits the bounding box, which only unchecks zoom-to-fleet when the
            // box is null.
            if (markers.size == 1) {
                val vehicle = markers[0]
                renderCenter(vehicle.coordinate)
            } else {
                renderBoundingBox(boundingBox)
            }
        }
    }

    private fun renderPopupCluster(vehicles: List<Vehicle>) {
        // Peek height is the smaller of the sheet's current height and the default list height.
        // For example, a 300 px sheet with a 480 px default peeks at 300 px.
        val popupHeightPeek =
            min(
                truck_detail_popup.height,
                resources.getDimension(R.dimen.map_vehicles_list_default_height).toInt()
            )
        behavior().peekHeight = popupHeightPeek
        // Both modes share one RecyclerView, so the adapter is swapped before its items are set.
        vehicle_list.adapter = clusterGenericAdapter
        clusterGenericAdapter.updateItems(vehicles)
    }

    private fun renderPopupVehicle(vehicle: Vehicle) {
        // Single-vehicle mode uses a fixed peek height and a one-item list.
        behavior().peekHeight =
            resources.getDimension(R.dimen.map_vehicle_popup_default_height).toInt()
        vehicle_list.adapter = vehicleGenericAdapter
        vehicleGenericAdapter.updateItems(listOf(vehicle))
    }

    private fun renderSearchState(
        showHint: Boolean,
        searchCompleted: Boolean,
        forceCancel: Boolean,
        selectedSearchResult: Vehicle?,
        deselectedVehicle: Vehicle?,
        result: List<Vehicle>?
    ) {
        // The checks run in priority order: forced cancel, completed search, chosen result, then
        // the search UI with either the hint or the results. Each earlier case returns before the
        // later ones are checked.
        if (forceCancel) {
            searchFilterMenuItemRenderer.closeSearch()
            return
        }
        // Ending a search either way hides the search overlay and brings back the map controls.
        if (searchCompleted || selectedSearchResult != null) {
            map_search_container.visibility = View.GONE
            map_map_settings_button.visibility = View.VISIBLE
            map_zoom_to_fleet.visibility = View.VISIBLE
        }

        if (searchCompleted) {
            with(map_search_list) {
                (adapter as? GenericAdapter)?.clear()
            }

            hidePopup()
            return
        }

        if (selectedSearchResult != null) {
            // A chosen result is shown like a map selection, but zoomed to
            // MapConfig.CLUSTER_VEHICLE_SEARCH_ZOOM_LEVEL. Its name is then written back into the
            // search query.
            renderSelectedVehicle(selectedSearchResult, deselectedVehicle, zoomLevel = MapConfig.CLUSTER_VEHICLE_SEARCH_ZOOM_LEVEL)

            activity?.let { KeyboardUtils.hideKeyboard(it) }
            searchFilterMenuItemRenderer.updateQuery(selectedSearchResult.name)
            with(map_search_list) {
                (adapter as? GenericAdapter)?.clear()
            }
            return
        }

        // While a search is open, the map controls are hidden behind the overlay.
        map_map_settings_button.visibility = View.GONE
        map_zoom_to_fleet.visibility = View.GONE
        map_search_container.visibility = View.VISIBLE

        if (showHint) {
            search_intro_container.visibility = View.VISIBLE
            search_no_results_container.visibility = View.GONE
            with(map_search_list) {
                (adapter as? GenericAdapter)?.clear()
            }
            return
        }

        search_intro_container.visibility = View.GONE

        // A null result leaves the list as it is, and an empty one shows the no-results view. The
        // adapter cast here is unchecked, unlike the clear calls above.
        result?.let {
            search_no_results_container.visibleOrGone(it.isEmpty())

            with(map_search_list) {
                visibility = View.VISIBLE
                (adapter as GenericAdapter).updateItems(it)
            }
        }
    }

    private fun renderSelectedCluster(
        vehicles: List<Vehicle>,
        deselectedVehicle: Vehicle?,
        coordinate: MapCoordinate
    ) {
        // The cluster list is shown collapsed even when the sheet was expanded. The map is then
        // centered on the cluster, and the previous selection is redrawn as unselected.
        renderPopupCluster(vehicles)
        showPopup(true)
        userTracking.trackScreenVisit(activity, MAP_VEHICLES_LIST)
        renderCenter(coordinate.asGeoCoordinate())
        renderDeselectedMarker(deselectedVehicle)
    }

    private fun renderSelectedMarker(vehicle: Vehicle) {
        updateMarker(vehicle, true)
    }

    private fun renderSelectedVehicle(
        vehicle: Vehicle,
        deselectedVehicle: Vehicle?,
        zoomLevel: Double? = null
    ) {
        // Without a vehicle state there is no position, so centering, the popup and tracking are
        // skipped. Marker icons are still updated.
        vehicle.vehicleState?.let {
            renderCenter(it.coordinate().asGeoCoordinate(), zoomLevel)
            renderPopupVehicle(vehicle)
            showPopup()
            userTracking.trackScreenVisit(activity, VEHICLE_POPUP)
        }


        // Deselect runs before select, so when both name the same vehicle, that vehicle ends up
        // drawn as selected.
        renderDeselectedMarker(deselectedVehicle)
        renderSelectedMarker(vehicle)
    }

    private fun resetMapListeners() {
        // Removing first keeps the listener registered only once, and it is added with the highest
        // priority. The poll restarts only because the disposable is cleared here; otherwise
        // observeZoomLevel would return early.
        mapFragment().mapGesture?.removeOnGestureListener(gestureListener)
        mapFragment().mapGesture?.addOnGestureListener(gestureListener, Int.MAX_VALUE, true)
        zoomLevelChangeDisposable?.dispose()
        zoomLevelChangeDisposable = null
        observeZoomLevel()
    }

    private fun showPopup(forceCollapse: Boolean = false) {
        with(behavior()) {
            // An expanded sheet stays expanded unless forceCollapse is set, and a collapsed sheet
            // is left alone. A hidden sheet, or one in any other state, becomes collapsed.
            when (state) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    if (forceCollapse)
                        state = BottomSheetBehavior.STATE_COLLAPSED
                }

                BottomSheetBehavior.STATE_COLLAPSED -> {
                }

                else -> {
                    state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    private fun storeSearchViewState() {
        searchFilterMenuItemRenderer.storeSearchViewState()
    }

    private fun trackScreenVisit(
        screen: AnalyticsTracker.Screen? = null
    ) {
        // Without an explicit screen, the default follows the config: VEHICLE_DETAILS_MAP in
        // details mode, otherwise MAP_TAB. Nothing is tracked while no activity is attached.
        activity?.let {
            userTracking.trackScreenVisit(
                it,
                (screen ?: if (mapConfig().vehicleDetailsMode) VEHICLE_DETAILS_MAP else MAP_TAB)
            )
        }
    }

    private fun updateMarker(
        vehicle: Vehicle,
        selected: Boolean
    ) {
        // Searches both the cluster layer's markers and the plain markers, because a vehicle's
        // marker sits in whichever one is in use. A missing layer counts as empty.
        val markerLayers = listOf(clusterLayer?.markers, currentMarkers)
        markerLayers.forEach { markers ->
            val marker = markers.orEmpty().find { (it as? MapMarker)?.description ?: "" == vehicle.id}
            // Vehicles with no marker on the map are ignored.
            if (marker != null) {
                with(marker as MapMarker) {
                    icon =
                        MapMarkerBitmaps.vehicleMarkerImage(context!!.resources, vehicle.name, vehicle, selected)
                    // a selected marker is drawn above the others
                    zIndex = if (selected)
                        MapMarkerFactory.Z_INDEX_SELECTED_MARKER
                    else
                        MapMarkerFactory.Z_INDEX_MARKER
                }
            }
        }
    }

    /**
     * A non-null list builds a new themed layer and adds it to the map first. The old layer is
     * removed 100 ms later on the UI thread through ClusterLayerRemover, so both layers are on the
     * map for that time. Null removes the old layer and leaves none.
     */
    private fun updateMarkerCluster(markers: List<MapMarker>?) {
        val newLayer = markers?.run {
            initClusterLayer().also {
                it.addMarkers(this)
                map().addClusterLayer(it)
            }
        }

        clusterLayer?.let {
            map_zoom_to_fleet.postDelayed(ClusterLayerRemover(it, this), 100)
        }

        clusterLayer = newLayer
    }

    private fun updateMarkers(clusteringActive: Boolean, markers: List<MapMarker>) {
        // Both marker holders change inside one executeSynchronized block. Clustering needs both
        // the feature flag and the state flag, and whichever holder is not used is emptied.
        map().executeSynchronized {
            if (FeatureFlag.MAP_MARKER_CLUSTERING.enabled && clusteringActive) {
                updateMarkerCluster(markers)
                updateMarkers(null)
            } else {
                updateMarkers(markers)
                updateMarkerCluster(null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Wires the search callbacks for query change, open, close, and a query restored after the
        // search view is recreated. Opening tracks MAP_SEARCH before sending the event; closing
        // sends the event and then tracks the default screen.
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        searchFilterMenuItemRenderer.setup(
            { query ->
                viewModel.handle(SearchEvent(query = query))

            },
            {
                trackScreenVisit(MAP_SEARCH)
                viewModel.handle(SearchEvent(searchOpened = true))
            },
            {
                viewModel.handle(SearchEvent(searchClosed = true))
                trackScreenVisit()
            },
            { query ->
                viewModel.handle(SearchEvent(query = query, searchViewRecreated = true))
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // In vehicle details mode there is no menu, and so no search or filter.
        if (mapConfig().vehicleDetailsMode) {
            return
        }

        inflater.inflate(R.menu.map_menu, menu)

        searchFilterMenuItemRenderer.onCreateOptionsMenu(
            menu.findItem(R.id.map_action_filter),
            menu.findItem(R.id.map_action_search)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.here_map_fragment, container, false)
    }

    override fun onDestroyView() {
        // Stops the poll and saves the search view state before the renderer is cleared.
        zoomLevelChangeDisposable?.dispose()
        storeSearchViewState()
        progressErrorRenderer.clear()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The filter item counts as handled even when there is no fragmentManager to pass on.
        if (item.itemId == R.id.map_action_filter ) {
            fragmentManager?.also {
                viewModel.handle(FilterEvent(it))
            }

            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        // Undoes what onResume and map init installed, so gestures and the zoom poll stop while
        // the fragment is paused.
        mapFragment().mapGesture?.removeOnGestureListener(gestureListener)
        zoomLevelChangeDisposable?.dispose()
        zoomLevelChangeDisposable = null

        viewModel.handle(PauseEvent)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Gestures come back on resume, except in details mode, before the view model is told
        // which vehicle the config names.
        addGestureListener()
        viewModel.handle(LifeCycleResume(mapConfig().vehicleId))

        trackScreenVisit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The config is read once and shared by all of the setup below.
        val mapConfig = mapConfig()
        with(map_zoom_to_fleet) {
            visibleOrGone(!mapConfig.vehicleDetailsMode)

            setDebounceClickListener {
                viewModel.handle(ZoomToFleetEvent)
            }
        }

        activity?.title = if (mapConfig.vehicleDetailsMode) {
            mapConfig.vehicleName
        } else {
            getString(R.string.function_map)
        }

        with(map_settings_view) {
            mapSettingsChangedListener = { settings ->
                viewModel.handle(MapSettingsChanged(settings))
            }
        }

        with(map_map_settings_button) {
            visibleOrGone(!mapConfig.vehicleDetailsMode)
            // The settings button is a toggle: checking it shows the settings panel and unchecking
            // hides it. The render methods close the panel by unchecking the button.
            setOnCheckedChangeListener {
                _, isChecked ->
                    if(isChecked){
                        map_settings_view.show()
                    } else {
                        map_settings_view.hide()
                    }
            }
        }
        // Must be assigned before observeViewModel, because the render methods use this lateinit
        // field.
        progressErrorRenderer = ViewStateRenderer(
            progress_screen,
            error_screen
        )

        map_search_list.layoutManager = LinearLayoutManager(context)
        map_search_list.setHasFixedSize(true)
        map_search_list.adapter = GenericAdapter().apply {
            addDelegate(AssetListAdapter { vehicle ->
                viewModel.handle(SearchResultSelectedEvent(vehicle))
            })
        }
        // Touching the result list hides the keyboard. Returning false lets the list still handle
        // the touch.
        map_search_list.setOnTouchListener { _, _ ->
            KeyboardUtils.hideKeyboard(activity!!)
            false
        }

        info_screen_message.setText(R.string.search_hint_vehicles)
        initBottomSheet()

        observeViewModel()

        // Sent last, once the views, the renderer and the observer are all ready.
        viewModel.handle(LifeCycleViewCreated(mapConfig = mapConfig))
    }

    override fun restoreInitialState() {
        // Restoring the initial state means zooming out to the whole fleet.
        viewModel.handle(ZoomToFleetEvent)
    }

    private fun updateMarkers(markers: List<MapMarker>?) {
        // New markers are added before the old ones are removed, so the old ones leave only after
        // the new ones are on the map. The stored list is then replaced, and null removes all
        // plain markers.
        markers
            ?.let { markerList ->
                map().run {
                    addMapObjects(markerList)
                    removeMapObjects(currentMarkers.toList())
                    currentMarkers.clear()
                    currentMarkers.addAll(markerList)
                }
            }
            ?: run {
                map().run {
                    removeMapObjects(currentMarkers.toList())
                    currentMarkers.clear()
                }
            }
    }

    private fun renderBusy() {

    }

    companion object Factory {
        /**
         * Bundle key shared by withMapConfig and mapConfig.
         */
        private const val argsMapConfig = "args_map_config"

        /**
         * Supplies the MapConfig argument that mapConfig requires.
         */
        fun withMapConfig(mapConfig: MapConfig): VehicleMapFragment {
            val fragment = VehicleMapFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(argsMapConfig, mapConfig)
            }

            return fragment
        }
    }
}
