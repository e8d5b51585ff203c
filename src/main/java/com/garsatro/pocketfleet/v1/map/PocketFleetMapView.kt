/*
 * Hosts a HERE map inside a FrameLayout and draws a route, event markers and a vehicle marker on
 * it once the map is ready. onViewCreated starts a chain: the user acknowledges data usage, the
 * SDK initializes, the cache initializes, and then initHereMap builds the map and sets the ready
 * flag. Until that flag is set, baseLocalMap is null, so the render methods draw nothing. Every
 * object that is drawn is kept in currentObjectsMap under a key, so the next render or onDestroy
 * can take it off the map again. The host must forward onResume, onPause and onDestroy to this
 * view.
 */
package com.garsatro.pocketfleet.v1.map

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.here.android.mpa.common.GeoBoundingBox
import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.common.GeoPolyline
import com.here.android.mpa.common.MapEngine
import com.here.android.mpa.common.ViewObject
import com.here.android.mpa.mapping.Map
import com.here.android.mpa.mapping.MapGesture
import com.here.android.mpa.mapping.MapMarker
import com.here.android.mpa.mapping.MapObject
import com.here.android.mpa.mapping.MapPolyline
import com.here.android.mpa.mapping.MapView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds.error_screen
import com.garsatro.pocketfleet.v1.ViewIds.info_screen_button
import com.garsatro.pocketfleet.v1.ViewIds.info_screen_message
import com.garsatro.pocketfleet.v1.ViewIds.map_data_usage
import com.garsatro.pocketfleet.v1.ViewIds.map_view_map
import com.garsatro.pocketfleet.v1.ViewIds.map_zoom_to_route
import com.garsatro.pocketfleet.v1.drivinghistory.RoutePoint
import com.garsatro.pocketfleet.v1.errors.ErrorMapper
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.ui.CheckableImageButton
import com.garsatro.pocketfleet.v1.ui.ColorUtils
import com.garsatro.pocketfleet.v1.ui.DimensionUtils
import com.garsatro.pocketfleet.v1.ui.setDebounceClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

internal class PocketFleetMapView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
  FrameLayout(context, attrs, defStyleAttr), KoinComponent {
  /**
   * Both constructors pass through to the three-argument one with null attrs and style 0, so the
   * view can be built in code or inflated from XML.
   */
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  companion object {
    const val MAP_KEY_ROUTE = "route"
    const val MAP_KEY_VEHICLE_MARKER = "vehicle_marker"

    // The route sits at 101, below every marker, and markers stack as selected 10101 over high
    // priority 10002 over ordinary 10001.
    const val zIndexRoute = 101
    const val zIndexSelectedMarker = 10101
    const val zIndexHighPriorityMarker = 10002
    const val zIndexMarker = 10001

    // buildMapPolyline multiplies this by 255, so the faded part of the route gets alpha 38 (255 ×
    // 0.15 = 38.25, truncated).
    const val MAP_ROUTE_TRANSPARENT_ALPHA = 0.15f

  }

  /**
   * Set to true only at the end of initHereMap; baseLocalMap and setInitListener both read it.
   */
  private val hereMapInitialized = AtomicBoolean(false)

  /**
   * Kept so setGestureListener and onDestroy can remove the previously registered adapter.
   */
  private var gestureListener: MapGesture.OnGestureListener.OnGestureListenerAdapter? = null

  private val hereSDKHelper: MapEngineInitializer by inject()

  private val markerCreator: MapMarkerFactory by inject()

  private val mapRepository by inject<MapStateRepository>()

  /**
   * Null until initialization finishes, so every baseLocalMap?. call made earlier does nothing.
   */
  private val baseLocalMap: Map?
    get() = if (hereMapInitialized.get()) {
      findViewById<MapView>(map_view_map).map
    } else {
      null
    }

  /**
   * Replaced by setInitListener and reset to a no-op by onDestroy.
   */
  private var onInitDone: () -> Unit = {}

  /**
   * Holds the objects currently on the map under MAP_KEY_ROUTE or MAP_KEY_VEHICLE_MARKER, so each
   * render can remove its previous set first.
   */
  private val currentObjectsMap = mutableMapOf<String, List<MapObject>>()

  /**
   * A var because onDestroy swaps in a fresh instance; a disposed CompositeDisposable would
   * immediately dispose anything added to it later.
   */
  private var disposables = CompositeDisposable()

  init {
    initView()
  }

  private fun initView() {
    inflate(context, R.layout.pocket_fleet_map_view, this)

    findViewById<CheckableImageButton>(map_zoom_to_route).setDebounceClickListener {
      zoomToRouteButtonClicked()
    }
  }

  /**
   * The acknowledgement is read on the io scheduler and handled on the main thread. A true value
   * hides the warning and runs SDK init, then cache init, then initHereMap. A false value shows
   * the warning. A stream error, a failed SDK init or a cache error shows the error screen, and a
   * cache result of false does nothing.
   */
  private fun observeMapRepository() {
    disposables.add(mapRepository.observeDataUsageAcknowledged()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ acknowledged: Boolean ->

        if (acknowledged) {

          findViewById<ConstraintLayout>(map_data_usage).isVisible = false
          hereSDKHelper.initSdk { success: Boolean ->
            if (success) {
              disposables.add(hereSDKHelper.initCache()
                .subscribe({ cacheInitialized: Boolean ->
                  if (cacheInitialized) {

                    initHereMap()
                  }
                }, {
                  showErrorScreen(RuntimeException("here SDK cache error"))
                }))
            } else {
              showErrorScreen(RuntimeException("Here map error."))
            }
          }
        } else {
          showDataUsageWarning()
        }
      }, { error ->
        showErrorScreen(error)
      }))
  }

  /**
   * The click only stores the acknowledgement; the warning is hidden by the subscriber in
   * observeMapRepository when it receives true.
   */
  private fun showDataUsageWarning() {
    findViewById<ConstraintLayout>(map_data_usage).isVisible = true
    findViewById<ConstraintLayout>(map_data_usage)
      .findViewById<Button>(info_screen_button)
      .setDebounceClickListener {
        mapRepository.setDataUsageAcknowledged().subscribe()
      }
  }

  /**
   * Must be called for the map to appear, since it starts the whole initialization chain.
   */
  fun onViewCreated() {
    observeMapRepository()
  }

  /**
   * An existing Map on the MapView is reused; otherwise a grey day map without extruded buildings
   * or landmarks is created. The flag is set before onInitDone runs, so the callback already sees
   * a non-null baseLocalMap.
   */
  private fun initHereMap() {
    findViewById<ConstraintLayout>(error_screen).isVisible = false
    if (findViewById<MapView>(map_view_map).map == null) {

      findViewById<MapView>(map_view_map).apply {
        map = Map().apply {
          mapScheme = Map.Scheme.NORMAL_DAY_GREY
          isExtrudedBuildingsVisible = false
          isLandmarksVisible = false
        }

      }
    }

    // Registered at priority Int.MAX_VALUE. It unchecks the zoom-to-route button once a pan or
    // multi-finger gesture moves the view off the fitted route.
    findViewById<MapView>(map_view_map).mapGesture.addOnGestureListener(object :
      MapGesture.OnGestureListener.OnGestureListenerAdapter() {
      override fun onMultiFingerManipulationEnd() {
        // Finalising the map transformation.
        findViewById<CheckableImageButton>(map_zoom_to_route).post {
          findViewById<CheckableImageButton>(map_zoom_to_route).isChecked = false
        }
      }

      override fun onPanEnd() {
        findViewById<CheckableImageButton>(map_zoom_to_route).post {
          findViewById<CheckableImageButton>(map_zoom_to_route).isChecked = false
        }
      }

      override fun onRotateEvent(rotateAngle: Float): Boolean {
        // Returning true consumes the rotate gesture.
        return true
      }
    }, Int.MAX_VALUE, true)
    hereMapInitialized.set(true)
    onInitDone()
  }

  /**
   * Logs the error, puts ErrorMapper's text into the message view and shows the overlay.
   */
  private fun showErrorScreen(error: Throwable) {
    Timber.e(error, "map error")
    val errorMsg = ErrorMapper.i18n(error)
    findViewById<ConstraintLayout>(error_screen)
      .findViewById<TextView>(info_screen_message).setText(errorMsg)

    findViewById<ConstraintLayout>(error_screen).isVisible = true
  }

  /**
   * Fits the box into 90% of the width and 60% of the height; a 1000×2000 px view gives a 900×1200
   * area. Before layout the size is 0, so the overload without a target area is used. The tilt is
   * then reset to flat.
   */
  private fun zoomToBoundingBox(boundingBox: GeoBoundingBox) {
    val visibleScreenHeight = (height * 0.6).toInt()
    val visibleScreenWidth = (width * 0.9).toInt()
    if (visibleScreenHeight > 0 && visibleScreenWidth > 0) {
      baseLocalMap?.zoomTo(
        boundingBox, visibleScreenWidth, visibleScreenHeight,
        Map.Animation.LINEAR, -1f
      )
    } else {
      baseLocalMap?.zoomTo(
        boundingBox, Map.Animation.LINEAR, -1f
      )
    }
    baseLocalMap?.tilt = 0f
  }


  /**
   * Markers stored under the same key are filtered out, and the boxes of all route polylines are
   * merged. With no route drawn, the button does nothing.
   */
  private fun zoomToRouteButtonClicked() {
    val routePolylines: List<MapPolyline> =
      currentObjectsMap[MAP_KEY_ROUTE]?.filterIsInstance<MapPolyline>() ?: emptyList()
    if (routePolylines.isEmpty()) return

    val boundingBox = GeoBoundingBox.mergeBoxes(routePolylines.map { it.geoPolyline.boundingBox })
    zoomToBoundingBox(boundingBox)
  }

  /**
   * The old route objects are removed before validation, so an empty route or an out-of-range
   * index still clears the map. By default the last point is selected.
   */
  fun renderRoute(
    route: List<RoutePoint>,
    zoomToBoundingBox: Boolean = false,
    selectedRoutePointIndex: Long = (route.size - 1).toLong(),
    centerToSelectedRoutePoint: Boolean = false,
    eventMapMarkerDataList: List<EventMapMarkerData>
  ) {
    currentObjectsMap.remove(MAP_KEY_ROUTE)?.let {
      baseLocalMap?.removeMapObjects(it)
    }
    if (route.isEmpty() || selectedRoutePointIndex !in 0L until route.size) {

      return
    }

    val geoCoordinates = route.map { GeoCoordinate(it.coordinate.latitude, it.coordinate.longitude) }
    val roundedSelectedPointIndex = selectedRoutePointIndex.toInt()
    // Both halves include the selected point. With 5 points and index 2, before is points 0–2 and
    // after is points 2–4; index 0 leaves before with one point, so it is skipped.
    val beforeRoute = geoCoordinates.subList(0, roundedSelectedPointIndex + 1)
    val afterRoute = geoCoordinates.subList(roundedSelectedPointIndex, route.size)

    val objectsToAdd = mutableListOf<MapObject>()

    //route
    val mapPolyline = buildMapPolyline(geoCoordinates)

    if (beforeRoute.size > 1) {
      objectsToAdd.add(buildMapPolyline(beforeRoute))
    }
    if (afterRoute.size > 1) {
      // The faded remainder is drawn; zooming still fits the whole route.
      objectsToAdd.add(buildMapPolyline(afterRoute, true))
    }

    //markers
    eventMapMarkerDataList.forEach {
      val isSelectedMarker = (it.type == MarkerPriority.SELECTED)
      val zIndex = when (it.type) {
        MarkerPriority.SELECTED -> zIndexSelectedMarker
        MarkerPriority.NOT_SELECTED_HIGH_PRIORITY -> zIndexHighPriorityMarker
        MarkerPriority.NOT_SELECTED_LOW_PRIORITY -> zIndexMarker
      }
      val marker = markerCreator.createMiniMapMarker(it.coordinate, it.iconResId, it.id, isSelectedMarker)
      marker.setZIndex(zIndex)
      objectsToAdd += marker
    }


    // If the map is not ready, the built objects are neither added nor stored, so the next call
    // has nothing to remove.
    baseLocalMap?.let { map ->

      map.addMapObjects(objectsToAdd)
      currentObjectsMap[MAP_KEY_ROUTE] = objectsToAdd
      // Zooming wins when both flags are true: it shows and checks the button, while centering
      // unchecks it.
      when {
        zoomToBoundingBox -> {
          zoomToBoundingBox(mapPolyline.geoPolyline.boundingBox)
          findViewById<CheckableImageButton>(map_zoom_to_route).let {
            it.isVisible = true
            it.isChecked = true
          }
        }
        centerToSelectedRoutePoint -> {
          renderCenter(route[roundedSelectedPointIndex].coordinate, true)
          findViewById<CheckableImageButton>(map_zoom_to_route).let {
            it.isChecked = false
          }
        }
      }
    }
  }

  /**
   * A single point is duplicated so GeoPolyline always gets at least two. For example, a one-point
   * route becomes a zero-length line. The faded style applies alpha 38 to the route colour for
   * both line and outline; otherwise the outline uses the shadow colour.
   */
  private fun buildMapPolyline(geoCoords: List<GeoCoordinate>, isTransparent: Boolean = false): MapPolyline {
    val mutableGeoCoords = geoCoords.toMutableList()

    if (mutableGeoCoords.size == 1) mutableGeoCoords.add(mutableGeoCoords.last())

    return MapPolyline(GeoPolyline(mutableGeoCoords)).apply {
      lineWidth = DimensionUtils.dpToPx(3)
      setZIndex(zIndexRoute)
      outlineWidth = DimensionUtils.dpToPx(2)

      if (isTransparent) {
        lineColor = androidx.core.graphics.ColorUtils.setAlphaComponent(
          ColorUtils.getColorCompat(context, R.color.map_route_color),
          (255f * MAP_ROUTE_TRANSPARENT_ALPHA).toInt()
        )
        outlineColor = androidx.core.graphics.ColorUtils.setAlphaComponent(
          ColorUtils.getColorCompat(context, R.color.map_route_color),
          (255f * MAP_ROUTE_TRANSPARENT_ALPHA).toInt()
        )
      } else {
        lineColor = ColorUtils.getColorCompat(context, R.color.map_route_color)
        outlineColor = ColorUtils.getColorCompat(context, R.color.map_route_color_shadow)
      }
    }
  }

  /**
   * Takes the previous vehicle marker off the map first, then stores the new one, which replaces
   * the old list.
   */
  fun renderVehicle(vehicle: Vehicle) {
    clearVehicleMarkers()
    baseLocalMap?.let {
      markerCreator.createVehicleMarker(vehicle).apply {

        it.addMapObject(this)

        currentObjectsMap[MAP_KEY_VEHICLE_MARKER] = listOf(this)
      }
    }
  }

  fun renderCenter(coordinate: Coordinate, withAnimation: Boolean = false) {
    baseLocalMap?.setCenter(
      coordinate.asGeoCoordinate(),
      if (withAnimation) Map.Animation.LINEAR else Map.Animation.NONE
    )
  }

  /**
   * Replaces any earlier adapter. The first user-object marker with a non-null description is
   * reported and the gesture consumed; otherwise false lets other handling continue. Taps are
   * forwarded and then passed to the default handling.
   */
  fun setGestureListener(listener: MapEventListener) {
    gestureListener?.let {
      findViewById<MapView>(map_view_map).mapGesture.removeOnGestureListener(it)
    }


    gestureListener = object : MapGesture.OnGestureListener.OnGestureListenerAdapter() {
      override fun onMapObjectsSelected(objects: MutableList<ViewObject>): Boolean {
        for (obj in objects) {
          if (obj.baseType == ViewObject.Type.USER_OBJECT) {
            if ((obj as MapObject).type == MapObject.Type.MARKER) {
              (obj as MapMarker).apply {
                if (description != null) {
                  listener.onMarkerSelected(description)
                  return true
                }
              }
            }
          }
        }
        return false
      }

      override fun onTapEvent(position: PointF): Boolean {
        listener.onTap()
        return super.onTapEvent(position)
      }
    }

    findViewById<MapView>(map_view_map).mapGesture.addOnGestureListener(gestureListener!!, Int.MAX_VALUE, true)
  }

  /**
   * The list stays in currentObjectsMap until renderVehicle overwrites it.
   */
  fun clearVehicleMarkers() {
    //remove current markers

    currentObjectsMap[MAP_KEY_VEHICLE_MARKER]?.let { baseLocalMap?.removeMapObjects(it) }
  }

  /**
   * Only the latest callback is kept. It runs at once if the map is already ready, and otherwise
   * from initHereMap.
   */
  fun setInitListener(onInitDone: () -> Unit) {

    this.onInitDone = onInitDone

    if (hereMapInitialized.get()) this.onInitDone()
  }

  fun onResume() {
    findViewById<MapView>(map_view_map).onResume()
  }

  fun onPause() {
    findViewById<MapView>(map_view_map).onPause()
  }

  /**
   * Stops pending initialization, drops the callback, removes the drawn objects and the gesture
   * adapter, and, if the engine is initialized, detaches the Map and removes the MapView from this
   * layout.
   */
  fun onDestroy() {
    disposables.dispose()
    disposables = CompositeDisposable()
    this.onInitDone = {}
    currentObjectsMap.values.forEach { baseLocalMap?.removeMapObjects(it) }
    if (gestureListener != null) {
      findViewById<MapView>(map_view_map).mapGesture.removeOnGestureListener(gestureListener!!)
    }
    if (MapEngine.isInitialized()) {

      findViewById<MapView>(map_view_map).map = null
      removeView(findViewById<MapView>(map_view_map))
    }
  }

}
