package com.garsatro.pocketfleet.v1.assets

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.NetworkLink
import com.garsatro.pocketfleet.host.StandInsRule
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AssetListTest {

    @get:Rule
    val standIns = StandInsRule(closeMain = true)
    /**
     * Built after the rule's field because it needs its backend; its init points the app's URL at
     * the link before sign-in.
     */
    private val link = NetworkLink(standIns.backend)

    @After
    fun tearDown() {
        // @After runs inside the rule, so the link stops before the rule closes the main screen
        // and stops the servers.
        link.stop()
    }

    @Test
    fun theVehiclesAndDriversTabsListSearchRefreshAndOpenDetails() {
        val activity = AppHost.signInToMain()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        val texts = { AppHost.visibleTexts(activity) }
        // On failure the message shows the screen and its texts.
        fun until(done: () -> Boolean) { val ok = AppHost.runUntil(done = done); assertTrue(AppHost.screen(activity) + texts(), ok) }
        fun row(name: String) = AppHost.assetRow(activity, name)
        fun search(query: String) {
            val item = activity.findViewById<Toolbar>(R.id.action_bar).menu.findItem(R.id.action_search)
            item.expandActionView()
            (item.actionView as SearchView).setQuery(query, false)
        }
        tabs.selectedItemId = R.id.trucks
        until { texts().contains("M-PF 102") }
        // plain, no filter: no group headers
        assertTrue(texts().containsAll(listOf("M-PF 101", "Anna Berger", "M-PF 102", "Bruno Schmid")))
        assertFalse(texts().contains("Depot Munich"))
        // a row whose driver state is outdated is striped over its state only: its name keeps its width, the row its height
        val outdated = row("M-PF 102")
        assertTrue(outdated.findViewById<View>(R.id.asset_list_driver_state_activity_alpha).isShown)
        assertTrue(outdated.findViewById<View>(R.id.name).width > 0)
        // Same height as a row without the outdated stripe.
        assertEquals(row("M-PF 101").height, outdated.height)

        // pull to refresh: the widget, pulled past its threshold, shows its spinner and tells its
        // listener (its drag animation doesn't run here); the fleet is fetched again
        val fetched = link.fleetRequests.get()
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.asset_list_swipe_container)
        swipe.isRefreshing = true
        // mListener is the widget's private field, reached by reflection; the test breaks if the
        // library renames it.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
        // The spinner must be cleared again once the fetch is done.
        until { link.fleetRequests.get() > fetched && !swipe.isRefreshing }

        // search by driver name, then by vehicle name
        search("bERGer")
        until { texts().contains("M-PF 101") && !texts().contains("M-PF 102") }
        // Part of a name is enough to match.
        search("302")
        until { texts().contains("R-PF 302") && !texts().contains("M-PF 101") }
        // Collapsing the search brings back the full list.
        activity.findViewById<Toolbar>(R.id.action_bar).menu.findItem(R.id.action_search).collapseActionView()
        until { texts().containsAll(listOf("M-PF 101", "M-PF 102")) }

        // a tap opens the vehicle's details
        row("M-PF 102").performClick()
        until { AppHost.screen(activity) == "MainActivity > TruckDetailsFragment" }

        // drivers: state and its duration; search by name or vehicle; a tap opens the driver's details
        tabs.selectedItemId = R.id.drivers
        until { texts().contains("David Koch") }
        // The duration shows as hours:minutes.
        assertEquals("0:30 h", row("David Koch").findViewById<TextView>(R.id.asset_list_driver_state_activity_duration).text.toString())
        assertEquals("M-PF 202", row("David Koch").findViewById<TextView>(R.id.add_info).text.toString())
        // Matches the vehicle that Bruno Schmid drives, not a driver name.
        search("PF 102")
        until { texts().contains("Bruno Schmid") && !texts().contains("David Koch") }
        row("Bruno Schmid").performClick()
        until { AppHost.screen(activity) == "MainActivity > DriverDetailsFragment" && texts().contains("M-PF 102") }
    }

    @Test
    fun aSearchOverAFailedLoadShowsItsHintOrNoResultsWithoutTheErrorScreen() {
        // Down before sign-in so the first fleet load fails; sign-in goes to its own server, not
        // through the link.
        link.down = true
        val activity = AppHost.signInToMain()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.trucks
        // One list fragment exists per tab, so the visible one is picked.
        val list = { activity.supportFragmentManager.fragments.first { it is AssetListFragment && it.isVisible }.requireView() }
        fun shown(id: Int) = list().findViewById<View>(id).isShown
        fun until(done: () -> Boolean) = assertTrue(AppHost.runUntil(done = done))
        val search = { activity.findViewById<Toolbar>(R.id.action_bar).menu.findItem(R.id.action_search) }
        fun retry() {
            // Lets 600 ms pass before pressing the retry button.
            AppHost.runUntil(600) { false }
            list().findViewById<View>(R.id.error_screen).findViewById<View>(R.id.info_screen_button).performClick()
        }
        until { shown(R.id.error_screen) }
        search().expandActionView()
        // Up again before the retry, so the retry loads.
        link.down = false
        retry()
        // loaded now, with an empty query: the hint alone
        until { shown(R.id.search_intro) && !shown(R.id.error_screen) }

        // the next load fails, a query is typed, the retry finds nothing: no results alone
        link.down = true
        // Forces a new load while the link is down.
        GlobalContext.get().koin.get<FleetDataRepository>().refresh()
        until { shown(R.id.error_screen) }
        (search().actionView as SearchView).setQuery("zzz", false)
        link.down = false
        retry()
        until { shown(R.id.search_no_results) && !shown(R.id.error_screen) }
    }
}
