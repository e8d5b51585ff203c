package com.garsatro.pocketfleet.v1.map

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.garsatro.pocketfleet.v1.assets.FleetDataRepository
import com.garsatro.pocketfleet.v1.main.MainActivity
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.ui.CheckableImageButton
import com.garsatro.pocketfleet.v1.ui.GenericAdapter
import com.garsatro.pocketfleet.v1.util.Resource
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.here.android.mpa.cluster.ClusterViewObject
import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.mapping.AndroidXMapFragment
import com.here.android.mpa.mapping.Map
import com.here.android.mpa.mapping.MapMarker
import com.here.android.mpa.mapping.MapTrafficLayer
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

@RunWith(RobolectricTestRunner::class)
class VehicleMapTest {

    @get:Rule
    val standIns = StandInsRule(closeMain = true)
    private lateinit var activity: MainActivity

    @Test
    fun theFleetShowsAsClustersOrMarkersZoomedToFitWithTheChosenMapSettings() {
        activity = AppHost.signInToMain()
        val dataUsage = view<View>(R.id.map_data_usage)
        assertTrue(AppHost.runUntil { dataUsage.isShown })
        dataUsage.findViewById<View>(R.id.info_screen_button).performClick()
        // Dismisses the data-usage screen, then waits until the map draws a marker where M-PF 101
        // is.
        assertTrue(AppHost.runUntil { !dataUsage.isShown && markerAt(vehicle("M-PF 101")) != null })

        // Zoomed to the whole fleet: every vehicle is on screen; the two at one place in Munich form a cluster.
        val map = map()
        // Fitting the whole fleet lands strictly between zoom 6 and 10; a closer zoom would cut
        // vehicles off.
        assertTrue(map.zoomLevel > 6 && map.zoomLevel < 10)
        // Every projected vehicle position lies within the map view's bounds, edges included.
        assertTrue(vehicles().all { point(it).let { p -> p.x in 0f..map.width.toFloat() && p.y in 0f..map.height.toFloat() } })
        // Marker descriptions hold vehicle ids, so they are mapped back to names before comparing.
        assertEquals(setOf("M-PF 102", "M-PF 202"), (map.getSelectedObjects(point(vehicle("M-PF 102")))
            .first() as ClusterViewObject).markers.map { name(it.description) }.toSet())
        assertTrue(view<CheckableImageButton>(R.id.map_zoom_to_fleet).isChecked)

        // The zoom-to-fleet button and a reselected map tab come back to the fleet.
        val fleetZoom = map.zoomLevel
        // Moves the map off the fleet at zoom 12 so the return to the fleet zoom can be seen.
        map.setCenter(GeoCoordinate(52.52, 13.40), Map.Animation.NONE, 12.0, -1f, -1f)
        view<View>(R.id.map_zoom_to_fleet).performClick()
        // The fleet zoom is computed again on return, and must match exactly, not just roughly.
        assertTrue(AppHost.runUntil { map.zoomLevel == fleetZoom })
        map.setCenter(GeoCoordinate(52.52, 13.40), Map.Animation.NONE, 12.0, -1f, -1f)
        // Setting the already selected tab counts as a reselect, which also zooms back to the
        // fleet.
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.map
        assertTrue(AppHost.runUntil { map.zoomLevel == fleetZoom })

        // Map settings: type, traffic, incidents, truck restrictions, and clustering, which is kept.
        view<View>(R.id.map_map_settings_button).performClick()
        assertTrue(AppHost.runUntil { view<View>(R.id.map_settings_view).isShown })
        // Each toggle is followed by 300 ms of run time so its change applies before the next tap.
        listOf(R.id.map_settings_terrain_view, R.id.map_settings_traffic_conditions, R.id.map_settings_traffic_incidents,
            R.id.map_settings_road_restrictions).forEach { view<View>(it).performClick(); AppHost.runUntil(300) { false } }
        // The stored settings reach the panel: clustering is on, so its button is checked and the only one not tappable.
        assertTrue(AppHost.runUntil { view<CheckableImageButton>(R.id.map_settings_cluster_on).let { it.isChecked && !it.isEnabled } })
        // With clustering off, M-PF 102 shows as its own marker instead of inside a cluster.
        view<View>(R.id.map_settings_cluster_off).performClick()
        assertTrue(AppHost.runUntil { markerAt(vehicle("M-PF 102")) is MapMarker })
        assertEquals("terrain.day", map.mapScheme)
        assertTrue(map.isTrafficInfoVisible && map.mapTrafficLayer.isEnabled(MapTrafficLayer.RenderLayer.FLOW))
        assertTrue(map.mapTrafficLayer.isEnabled(MapTrafficLayer.RenderLayer.INCIDENT))
        assertEquals(setOf(Map.FleetFeature.TRUCK_RESTRICTIONS), map.fleetFeaturesVisible)
        // A fresh store over the same "MapRepository" preferences proves the switch was persisted,
        // not only applied.
        assertFalse(MapStateRepository(com.garsatro.pocketfleet.v1.prefs.PreferenceStore("MapRepository", activity))
            .observeMapSettings().blockingFirst().clusteringEnabled)
    }

    @Test
    fun tapsOnAMarkerOrAClusterOpenTheirPopupsAndATapElsewhereDeselects() {
        openMap()
        val regensburg = vehicle("N-PF 402")
        // Aims 5 px above the projected position, the same offset markerAt and markerOf use for
        // hit tests.
        tap(point(regensburg).apply { y -= 5 })
        assertTrue(AppHost.runUntil { popup().state == BottomSheetBehavior.STATE_COLLAPSED && popupTexts().contains("N-PF 402") })
        // Selecting a vehicle centres the map on it.
        assertEquals(regensburg.vehicleState!!.latitude, map().center.latitude, 1e-6)

        // Copy the position, share it, open the details.
        popupView(R.id.vehicle_coordinates_card).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(Coordinate.geoString(regensburg.vehicleState!!.latitude, regensburg.vehicleState!!.longitude),
            clipboard.primaryClip!!.getItemAt(0).text)
        popupView(R.id.vehicle_share_card).performClick()
        // Sharing starts a chooser, and the real send intent travels as its EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("N-PF 402"))
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://maps.google.com/?q="))
        popupView(R.id.vehicle_info_card).performClick()
        assertTrue(AppHost.runUntil { AppHost.screen(activity) == "MainActivity > TruckDetailsFragment" })
        activity.onBackPressed()
        assertTrue(AppHost.runUntil { AppHost.screen(activity) == "MainActivity > VehicleMapFragment" })

        // A tap elsewhere deselects.
        tap(PointF(2f, 2f))
        // Deselecting puts the marker back at the normal z index.
        assertTrue(AppHost.runUntil { popup().state == BottomSheetBehavior.STATE_HIDDEN
            && markerOf(regensburg).zIndex == MapMarkerFactory.Z_INDEX_MARKER })

        // A cluster lists its vehicles; a row opens that vehicle's popup.
        view<View>(R.id.map_zoom_to_fleet).performClick()
        // point() reads the current centre and zoom, so the zoom-to-fleet move has to settle
        // first.
        AppHost.runUntil(1000) { false }
        tap(point(vehicle("M-PF 102")))
        assertTrue(AppHost.runUntil { popupTexts().containsAll(listOf("M-PF 102", "M-PF 202")) })
        // Child 1 is the second row of the cluster list, M-PF 202.
        view<RecyclerView>(R.id.vehicle_list).getChildAt(1).performClick()
        assertTrue(AppHost.runUntil { popupTexts().contains("M-PF 202") && popupTexts().none { it == "M-PF 102" } })
        // Picking a vehicle from a cluster zooms to exactly 20.
        assertEquals(20.0, map().zoomLevel, 0.0)
        assertTrue(AppHost.runUntil { markerOf(vehicle("M-PF 202")).zIndex == MapMarkerFactory.Z_INDEX_SELECTED_MARKER })

        // The popup's row bound again to the vehicle without a state keeps none of the earlier coordinates.
        (view<RecyclerView>(R.id.vehicle_list).adapter as GenericAdapter).updateItems(listOf(vehicle("M-PF 202").copy(vehicleState = null)))
        AppHost.runUntil(500) { false }
        assertEquals("", (popupView(R.id.vehicle_latitude) as TextView).text.toString())
        // performClick returns false when the view has no click listener, so without a state the
        // card cannot be tapped.
        assertFalse(popupView(R.id.vehicle_coordinates_card).performClick())

        // Zoom to fleet clears the selection too: no popup, no highlighted marker.
        view<View>(R.id.map_zoom_to_fleet).performClick()
        assertTrue(AppHost.runUntil { popup().state == BottomSheetBehavior.STATE_HIDDEN && map().zoomLevel < 10 })
        // The selected z index is reset only some time after the zoom, so this check waits 2 s
        // first.
        AppHost.runUntil(2000) { false }
        assertEquals(MapMarkerFactory.Z_INDEX_MARKER, markerOf(vehicle("M-PF 202")).zIndex)
    }

    @Test
    fun searchCentresTheFoundVehicleFilterOpensItsDialogAndRetryReloadsAfterAnError() {
        // Created before the app starts, so the API URL it sets is in place for the first request.
        val outage = Outage(standIns.backend.url)
        try {
            openMap()
            val toolbar = activity.findViewById<Toolbar>(R.id.action_bar)

            // Search by a driver's name; the picked result is centred with its popup.
            val search = toolbar.menu.findItem(R.id.map_action_search)
            search.expandActionView()
            (search.actionView as SearchView).setQuery("berger", false)
            val results = view<RecyclerView>(R.id.map_search_list)
            assertTrue(AppHost.runUntil { results.isShown && results.childCount == 1 })
            results.getChildAt(0).performClick()
            val found = vehicle("M-PF 101")
            assertTrue(AppHost.runUntil { !results.isShown && popupTexts().contains("M-PF 101") })
            assertEquals(found.vehicleState!!.longitude, map().center.longitude, 1e-6)
            search.collapseActionView()

            // The filter opens the filter dialog.
            toolbar.menu.performIdentifierAction(R.id.map_action_filter, 0)
            AppHost.dialog(activity, "VehiclesFilterFragment")!!.onBackPressed()
            assertTrue(AppHost.runUntil { activity.supportFragmentManager.findFragmentByTag("VehiclesFilterFragment") == null })

            // A backend error shows with a retry, which loads the fleet again.
            outage.down = true
            // Forces a new fetch, which now gets the 503.
            GlobalContext.get().koin.get<FleetDataRepository>().refresh()
            val error = activity.getString(R.string.error_generic)
            assertTrue(AppHost.runUntil { AppHost.visibleTexts(activity).contains(error) })
            outage.down = false
            // The retry control is the view that carries the error text.
            ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, error, View.FIND_VIEWS_WITH_TEXT) }
                .first().performClick()
            assertTrue(AppHost.runUntil { !AppHost.visibleTexts(activity).contains(error) && fleet() is Resource.Success })
            assertTrue(markerAt(found) != null)
        } finally {
            // Stops the proxy even when an assertion fails; delay 0 stops it at once.
            outage.server.stop(0)
        }
    }

    /** Stands between the app and the backend stand-in: passes requests on, or answers 503 while down. */
    private class Outage(backendUrl: String) {
        /**
         * Written by the test thread and read on the server's handler thread.
         */
        @Volatile var down = false
        /**
         * Port 0 lets the system pick a free port, read back from address.port below.
         */
        val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val (code, body) = if (down) 503 to ByteArray(0) else
                    (URL(backendUrl + exchange.requestURI.toString().removePrefix("/")).openConnection() as HttpURLConnection).run {
                        setRequestProperty("Authorization", exchange.requestHeaders.getFirst("Authorization"))
                        // Error responses at 400 and above have their body in errorStream;
                        // inputStream would throw.
                        responseCode to (if (responseCode < 400) inputStream else errorStream).readBytes()
                    }
                exchange.responseHeaders.add("Content-Type", "application/json")
                // A length of -1 means the response has no body; 0 would mean a chunked body of
                // unknown length.
                exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
            System.setProperty("pocketfleet.api.url", "http://127.0.0.1:${address.port}/")
        }
    }

    private fun openMap() {
        activity = AppHost.signInToMain()
        val dataUsage = view<View>(R.id.map_data_usage)
        assertTrue(AppHost.runUntil { dataUsage.isShown })
        dataUsage.findViewById<View>(R.id.info_screen_button).performClick()
        assertTrue(AppHost.runUntil { markerAt(vehicle("N-PF 402")) != null })
    }

    private fun <T : View> view(id: Int): T = activity.supportFragmentManager.fragments
        .first { it is VehicleMapFragment }.requireView().findViewById(id)

    /**
     * Null until the map fragment has its map, so markerAt can be polled safely during start-up.
     */
    private fun mapOrNull(): Map? = (activity.supportFragmentManager.fragments.first { it is VehicleMapFragment }
        .childFragmentManager.findFragmentById(R.id.map_here_map) as AndroidXMapFragment).map

    private fun map(): Map = mapOrNull()!!

    private fun fleet() = GlobalContext.get().koin.get<FleetDataRepository>().observeVehicles().blockingFirst()

    /**
     * Prints the failure's cause before the cast to Success throws, so a failed load shows why.
     */
    private fun vehicles(): List<Vehicle> = fleet().let { if (it is Resource.Failure) it.error.printStackTrace(); it as Resource.Success }.value

    private fun vehicle(name: String) = vehicles().first { it.name == name }

    private fun name(id: String) = vehicles().first { it.id == id }.name

    /**
     * Null when nothing is drawn at the vehicle's position, or before the map exists.
     */
    private fun markerAt(vehicle: Vehicle) = mapOrNull()?.getSelectedObjects(point(vehicle).apply { y -= 5 })?.firstOrNull()

    /** Where the map shows a vehicle: Web Mercator around the map's centre at its zoom level. */
    private fun point(vehicle: Vehicle): PointF {
        val map = map()
        // Longitude maps linearly onto 0..1, with -180 at 0 and 0° at 0.5.
        fun x(lon: Double) = (lon + 180) / 360
        // Mercator y on 0..1, 0 at the top and 0.5 at the equator, growing southward like screen
        // y.
        fun y(lat: Double) = Math.toRadians(lat).let { (1 - ln(tan(it) + 1 / cos(it)) / PI) / 2 }
        val scale = 256 * 2.0.pow(map.zoomLevel)
        // Only vehicles with a state have a position; one without it fails here.
        val state = vehicle.vehicleState!!
        // The offset from the map centre is scaled to pixels and added to half the view size,
        // since the centre sits mid-view.
        return PointF(((x(state.longitude) - x(map.center.longitude)) * scale + map.width / 2.0).toFloat(),
            ((y(state.latitude) - y(map.center.latitude)) * scale + map.height / 2.0).toFloat())
    }

    /** The vehicle's marker, on its own or in the cluster that holds it. */
    private fun markerOf(vehicle: Vehicle) = map().getSelectedObjects(point(vehicle).apply { y -= 5 })
        .flatMap { (it as? ClusterViewObject)?.markers ?: listOf(it as MapMarker) }.first { it.description == vehicle.id }

    private fun tap(point: PointF) {
        val mapView = activity.supportFragmentManager.fragments.first { it is VehicleMapFragment }
            .childFragmentManager.findFragmentById(R.id.map_here_map)!!.requireView()
        // DOWN and UP share one timestamp, a zero-length tap that cannot be taken for a long press
        // or drag.
        val now = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point.x, point.y, 0))
    }

    private fun popup() = BottomSheetBehavior.from(view<View>(R.id.truck_detail_popup))

    /**
     * The popup's first row, the selected vehicle when only one is shown.
     */
    private fun popupView(id: Int): View = view<RecyclerView>(R.id.vehicle_list).getChildAt(0).findViewById(id)

    private fun popupTexts(): List<String> = ArrayList<String>().also { texts ->
        val list = view<RecyclerView>(R.id.vehicle_list)
        // Rows without a name view are skipped instead of failing.
        for (i in 0 until list.childCount) list.getChildAt(i).findViewById<TextView>(R.id.name)?.let { texts += it.text.toString() }
    }
}
