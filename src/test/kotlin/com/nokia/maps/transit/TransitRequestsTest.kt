package com.nokia.maps.transit

import android.app.Application
import android.os.Looper
import com.garsatro.stubserver.TransitServer
import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.urbanmobility.ErrorCode
import com.here.android.mpa.urbanmobility.RequestManager
import com.here.android.mpa.urbanmobility.StationSearchRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The four transit requests against the transit server stand-in. The engine's feature (licence)
 * check refuses every request's public call here, so the requests run from behind that check; the
 * listener runs on the main looper, which the test idles.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransitRequestsTest {
    private val server = TransitServer.start()
    private val central = GeoCoordinate(52.5251, 13.3694)
    private val eight = Date(1767600000000L) // 2026-01-05 08:00 UTC

    @After
    fun stop() {
        server.stop()
        System.clearProperty("pocketfleet.transit.url")
    }

    /**
     * Runs the request (through its public execute() when [checked], else from behind the feature
     * check) and returns its result, or its error code as a string.
     */
    private fun <T> answer(checked: Boolean = false, request: (RequestManager.ResponseListener<T>) -> NearbyRequestBase<T, *, *>): Any {
        var answer: Any? = null
        request(object : RequestManager.ResponseListener<T> {
            override fun onSuccess(result: T) {
                answer = result
            }

            override fun onError(errorCode: ErrorCode, message: String?) {
                answer = errorCode.name
            }
        }).let { if (checked) it.execute() else behindTheCheck.invoke(it) }
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answer!!
    }

    private val behindTheCheck = NearbyRequestBase::class.java.getDeclaredMethod("executeRequest").apply { isAccessible = true }

    @Test
    fun theFeatureCheckRefusesThePublicCall() {
        assertEquals("OPERATION_NOT_ALLOWED", answer<com.here.android.mpa.urbanmobility.DepartureBoard>(checked = true) {
            DepartureBoardRequestImpl("app", "code", null, central, "en", it)
        })
    }

    @Test
    fun departureBoardListsTheNextDeparturesOfTheNearestStation() {
        val board = answer<com.here.android.mpa.urbanmobility.DepartureBoard> {
            DepartureBoardRequestImpl("app", "code", null, central, "en", it).apply {
                setDate(eight)
                setResultLimit(3)
            }
        } as com.here.android.mpa.urbanmobility.DepartureBoard
        val departures = board.departures
        assertEquals(listOf("Tram 1", "Tram 1", "Bus 42"), departures.map { it.transport.name })
        assertEquals(listOf(0, 10, 17), departures.map { ((it.time.time - eight.time) / 60_000).toInt() })
        assertEquals("Central Station", departures[0].station.name)
        assertEquals(Date(eight.time + 19 * 60_000), departures[2].realTimeInfo.time)
        assertEquals("NOT_FOUND", answer<com.here.android.mpa.urbanmobility.DepartureBoard> {
            DepartureBoardRequestImpl("app", "code", null, GeoCoordinate(48.0, 11.0), "en", it)
        })
    }

    @Test
    fun multiBoardGivesEachStationItsOwnBoard() {
        val result = answer<com.here.android.mpa.urbanmobility.MultiBoardResult> {
            MultiBoardRequestImpl("key", "en", "default", setOf("market", "university"), it).apply {
                setDepartureTime(eight)
                setDuration(30)
                setMaxDepartures(2)
            }
        } as com.here.android.mpa.urbanmobility.MultiBoardResult
        assertEquals(listOf("Market Square", "University"), result.stations.map { it.name })
        assertEquals(listOf(listOf("Tram 1", "Tram 1"), listOf("City Train S3", "Bus 42")),
            result.stations.map { station -> station.departureBoard.departures.map { it.transport.name } })
    }

    @Test
    fun nearbyCoverageFindsTheCityAndTheStationsAround() {
        val coverage = answer<com.here.android.mpa.urbanmobility.NearbyCoverageResult> {
            NearbyCoverageRequestImpl("key", "en", "default", GeoCoordinate(52.5165, 13.3780), it)
        } as com.here.android.mpa.urbanmobility.NearbyCoverageResult
        assertTrue(coverage.isValid)
        assertEquals("Lindenau", coverage.city.name)
        assertEquals(coverage.count, coverage.exploredCoverage.stations.size)
        assertEquals("Market Square", coverage.exploredCoverage.stations.first().name)
    }

    @Test
    fun stationSearchMatchesNamesNearestFirst() {
        val result = answer<com.here.android.mpa.urbanmobility.StationSearchResult> {
            StationSearch("user", "pass", null, GeoCoordinate(52.5263, 13.3689), "central", it).apply {
                setNameMatchingMethod(StationSearchRequest.NameMatchingMethod.FUZZY)
                setLimit(5)
            }
        } as com.here.android.mpa.urbanmobility.StationSearchResult
        assertEquals(listOf("Central Station North", "Central Station"), result.stations.map { it.name })
    }
}
