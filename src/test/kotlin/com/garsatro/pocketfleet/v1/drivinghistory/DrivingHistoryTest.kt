package com.garsatro.pocketfleet.v1.drivinghistory

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.StandInsRule
import com.garsatro.pocketfleet.v1.ApiClient
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.authorization.LoginActivity
import com.garsatro.pocketfleet.v1.ui.CheckableImageButton
import com.garsatro.pocketfleet.v1.ui.ScreenNavigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.here.android.mpa.mapping.Map
import com.here.android.mpa.mapping.MapMarker
import com.here.android.mpa.mapping.MapObject
import com.here.android.mpa.mapping.MapPolyline
import com.here.android.mpa.mapping.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DrivingHistoryTest {

    @get:Rule
    val standIns = StandInsRule()

    @Test
    fun theRouteSplitsAtTheSelectedEventAndAnAuthErrorGoesToLogin() {
        val main = AppHost.signInToMain()
        main.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!.selectedItemId = R.id.trucks
        // Opens the vehicle's details directly rather than through the list.
        ScreenNavigator.renderVehicleDetails("960c29c0-aecd-5a70-97f1-445a7889552f", "M-PF 101")
        val positionCard = { main.findViewById<View>(ViewIds.truck_details_position_card) }
        // The card is tapped only once its position text is filled.
        assertTrue(AppHost.runUntil { positionCard()?.isShown == true && main.findViewById<TextView>(ViewIds.truck_details_position)!!.text.isNotEmpty() })
        positionCard()!!.performClick()
        assertTrue(AppHost.runUntil { AppHost.screen(main).endsWith("DrivingHistoryFragment") })

        // The map waits behind its data-usage note; the list fills meanwhile, newest first.
        assertTrue(AppHost.runUntil { main.getString(R.string.map_data_usage) in AppHost.visibleTexts(main) })
        val events = main.findViewById<RecyclerView>(ViewIds.driving_history_events)!!
        // At least two rows must be laid out, because row 1 is tapped below. The adapter must hold
        // all six events.
        assertTrue(AppHost.runUntil { events.isShown && events.childCount > 1 && events.adapter!!.itemCount == 6 })
        assertTrue(main.getString(R.string.driving_history) + " (6h)" in AppHost.visibleTexts(main))
        assertFalse(main.findViewById<View>(ViewIds.driving_history_events_empty)!!.isShown)
        // The note's button dismisses it. The map loads only after that.
        main.findViewById<View>(ViewIds.map_data_usage)!!.findViewById<View>(ViewIds.info_screen_button).performClick()
        val mapView = main.findViewById<MapView>(ViewIds.map_view_map)!!
        val zoomToRoute = main.findViewById<CheckableImageButton>(ViewIds.map_zoom_to_route)!!
        // A checked zoom-to-route means the map fits the whole route.
        assertTrue(AppHost.runUntil { zoomToRoute.isChecked })
        val route = routes(mapView.map).single().geoPolyline.allPoints
        assertEquals(37, route.size)

        // A list event splits the route at its point, centres there, marks its marker selected and scrolls to its row.
        events.getChildAt(1).findViewById<View>(ViewIds.driving_history_event_container).performClick()
        assertTrue(AppHost.runUntil { routes(mapView.map).size == 2 })
        val (before, after) = routes(mapView.map).map { it.geoPolyline.allPoints }
        assertEquals(before.last(), mapView.map.center)
        // Both parts contain the split point. before ends where after starts, so dropping after's
        // first point rebuilds all 37 points.
        assertEquals(route, before + after.drop(1))
        val selected = markerAtCentre(mapView)!!
        // 10101 is the selected marker's z-index. Any unselected marker lies below it, which is
        // how the later checks tell selection.
        assertEquals(10101, selected.zIndex)
        val geofenceLeft = main.getString(R.string.driving_history_event_type_geo_fence_exit)
        // The list scrolls so that the tapped event's row is at the top.
        assertTrue(AppHost.runUntil { events.getChildAt(0)?.let { it.top == 0 && geofenceLeft in texts(it) } == true })
        // Centring on an event leaves the fitted view, so zoom-to-route unchecks.
        assertFalse(zoomToRoute.isChecked)

        // A tap elsewhere deselects; a tap on the marker selects it again.
        tap(mapView, 5f, 5f)
        assertTrue(AppHost.runUntil { routes(mapView.map).size == 1 })
        assertTrue(markerAtCentre(mapView)!!.zIndex < 10101)
        tap(mapView, mapView.width / 2f, mapView.height / 2f)
        assertTrue(AppHost.runUntil { routes(mapView.map).size == 2 })
        assertEquals(selected.description, markerAtCentre(mapView)!!.description)

        // Refresh from the menu loads anew and fits the whole route again.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_refresh))
        assertTrue(AppHost.runUntil { zoomToRoute.isChecked && routes(mapView.map).size == 1 })

        // A token that the backend refuses, with the sign-in ended, is an auth error: login.
        AppHost.browse(standIns.signIn.url + "logout")
        // With the session ended at the sign-in server, this refused token cannot be renewed. The
        // next request is therefore an auth error.
        GlobalContext.get().koin.get<ApiClient>().setBearerToken("revoked")
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_refresh))
        assertTrue(AppHost.runUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name })
        // The flag tells the login screen to show the session-expired message.
        assertTrue(shadowOf(main).nextStartedActivity.getBooleanExtra("session_expired", false))
    }

    @Test
    fun anEventAfterSkippedOnesCountsItsDistanceAndDurationFromThePrecedingShownEvent() {
        // Minutes counted from the epoch.
        fun at(minute: Int) = Date(minute * 60_000L)
        val history = DrivingHistory(mutableListOf(
            DrivingHistoryEvent(timeStamp = at(0), type = EventType.DRIVING, mileage = 100.0, routePointIndex = 0),
            DrivingHistoryEvent(timeStamp = at(10), previousEventDuration = 10 * 60_000L),
            DrivingHistoryEvent(timeStamp = at(25), type = EventType.IDLING, mileage = 112.0)), emptyList(), at(0), at(25))
        // Two of the three events remain. The event at 25 minutes counts 112 − 100 = 12 and 25
        // minutes from the event at 0, not from the skipped event at 10 minutes. The list is
        // newest first, so it sits at index 0.
        history.sanitizeEventHistory()
        assertEquals(2, history.eventHistory.size)
        assertEquals(12.0, history.eventHistory[0].previousEventDistance, 1e-9)
        assertEquals(25 * 60_000L, history.eventHistory[0].previousEventDuration)
    }

    /**
     * Reads the map's private mapObjects field by reflection. Renaming that field breaks every
     * route and marker check.
     */
    private fun objects(map: Map) = Map::class.java.getDeclaredField("mapObjects").apply { isAccessible = true }.get(map) as List<MapObject>

    private fun routes(map: Map) = objects(map).filterIsInstance<MapPolyline>()

    /** The topmost marker at the map's centre. */
    private fun markerAtCentre(mapView: MapView) =
        mapView.map.getSelectedObjects(android.graphics.PointF(mapView.width / 2f, mapView.height / 2f)).filterIsInstance<MapMarker>().firstOrNull()

    private fun tap(view: View, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Only an up event is sent, with no down before it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Collects the text of every TextView under the view, depth first. A view that is neither
     * gives an empty list.
     */
    private fun texts(view: View): List<String> = if (view is TextView) listOf(view.text.toString())
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
}
