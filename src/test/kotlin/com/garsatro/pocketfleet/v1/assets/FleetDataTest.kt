package com.garsatro.pocketfleet.v1.assets

import com.garsatro.pocketfleet.host.AppHost
import com.garsatro.pocketfleet.host.NetworkLink
import com.garsatro.pocketfleet.host.StandInsRule
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistory
import com.garsatro.pocketfleet.v1.drivinghistory.DrivingHistoryRepository
import com.garsatro.pocketfleet.v1.model.Vehicle
import com.garsatro.pocketfleet.v1.util.Resource
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** The app's repositories, as Koin joins them, read the fleet backend stand-in once signed in. */
@RunWith(RobolectricTestRunner::class)
class FleetDataTest {

    @get:Rule
    val standIns = StandInsRule()
    private val link = NetworkLink(standIns.backend)

    @After
    fun tearDown() {
        link.stop()
    }

    @Test
    fun theFleetAndAVehiclesHistoryAreReadFromTheBackend() {
        AppHost.signIn(AppHost.launch())
        val koin = GlobalContext.get().koin
        val fleetData = koin.get<FleetDataRepository>()
        val vehicles = fleetData.observeVehicles().test()
        fleetData.refresh()
        // Waits for a non-empty Success; earlier values may be loading or empty.
        AppHost.runUntil { (vehicles.values().last() as? Resource.Success)?.value?.isNotEmpty() == true }
        val fleet = (vehicles.values().last() as Resource.Success<List<Vehicle>>).value
        // The backend's fleet holds 8 vehicles.
        assertEquals(8, fleet.size)

        // The history of the first vehicle in the list.
        val history = koin.get<DrivingHistoryRepository>().fetchDrivingHistory(fleet[0].id).test()
        AppHost.runUntil { history.values().lastOrNull() is Resource.Success }
        val drivingHistory = (history.values().last() as Resource.Success<DrivingHistory>).value
        assertEquals(fleet[0].id, drivingHistory.vehicle?.id)
        assertTrue(drivingHistory.route.isNotEmpty() && drivingHistory.eventHistory.isNotEmpty())
    }

    @Test
    fun pollingGoesOnAfterAFailedPoll() {
        AppHost.signIn(AppHost.launch())
        val koin = GlobalContext.get().koin
        // the repository as Koin builds it, on a clock that the test moves
        val clock = TestScheduler()
        val fleetData = FleetDataRepository(koin.get(), koin.get(), koin.get(), koin.get(), clock)
        val vehicles = fleetData.observeVehicles().test()
        link.down = true
        fleetData.startAssetsPolling()
        // triggerActions runs what is due on the test clock, the first poll at time zero; repeated
        // since the reply comes in off that clock.
        assertTrue(AppHost.runUntil { clock.triggerActions(); vehicles.values().last() is Resource.Failure })

        link.down = false
        // Moving the clock one interval on starts the next poll, which must run although the last
        // one failed.
        clock.advanceTimeBy(FleetDataRepository.ASSETS_REFRESH_INTERVAL, TimeUnit.MILLISECONDS)
        assertTrue(AppHost.runUntil { (vehicles.values().last() as? Resource.Success)?.value?.size == 8 })
        // Stopped so polling doesn't run on into later tests.
        fleetData.stopAssetsPolling()
    }
}
