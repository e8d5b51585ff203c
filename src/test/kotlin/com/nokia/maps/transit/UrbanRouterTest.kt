package com.nokia.maps.transit

import android.app.Application
import android.os.Looper
import com.garsatro.stubserver.TransitServer
import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.mapping.MapPolyline
import com.here.android.mpa.mapping.MapRoute
import com.here.android.mpa.routing.RouteOptions
import com.here.android.mpa.routing.RoutePlan
import com.here.android.mpa.routing.RouteWaypoint
import com.here.android.mpa.routing.Router
import com.here.android.mpa.routing.UMCalculateResult
import com.here.android.mpa.routing.UMRoute
import com.here.android.mpa.routing.UMRouteOptions
import com.here.android.mpa.routing.UMRouter
import com.here.android.mpa.urbanmobility.ErrorCode
import com.here.android.mpa.urbanmobility.RequestManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The urban router against the transit server stand-in. The licence check refuses the public call and its fallback;
 * the online request and the offline router run from behind it, as TransitRequestsTest does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UrbanRouterTest {
    private val server = TransitServer.start()
    private val eight = Date(1767600000000L) // 2026-01-05 08:00 UTC
    private val plan = RoutePlan().addWaypoint(RouteWaypoint(GeoCoordinate(52.5255, 13.3700)))
        .addWaypoint(RouteWaypoint(GeoCoordinate(52.5110, 13.3885)))
        .setRouteOptions(UMRouteOptions().setTime(Date(eight.time - 5 * 60_000), RouteOptions.TimeType.DEPARTURE))

    @After
    fun stop() {
        server.stop()
        System.clearProperty("pocketfleet.transit.url")
    }

    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        var answer: T? = null
        start { answer = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answer!!
    }

    private fun listener(done: (UMCalculateResult) -> Unit) = object : Router.Listener<UMCalculateResult, ErrorCode> {
        override fun onProgress(percent: Int) {}
        override fun onCalculateRouteFinished(result: UMCalculateResult, error: ErrorCode) = done(result)
    }

    private fun behindTheCheck(request: NearbyRequestBase<*, *, *>) =
        NearbyRequestBase::class.java.getDeclaredMethod("executeRequest").apply { isAccessible = true }.invoke(request)

    private fun online(request: (RequestManager.ResponseListener<RouteResponse>) -> NearbyRequestBase<*, *, *>) = await<RouteResponse> { done ->
        behindTheCheck(request(object : RequestManager.ResponseListener<RouteResponse> {
            override fun onSuccess(result: RouteResponse) = done(result)
            override fun onError(errorCode: ErrorCode, message: String?) = done(RouteResponse().apply { setErrorCode(errorCode) })
        }))
    }

    private fun departures(routes: List<UMRoute>) = routes.map { ((it.sections[1].departure.time.time - eight.time) / 60_000).toInt() }

    @Test
    fun theLicenceCheckRefusesTheRouteAndItsFallback() {
        val result = await<UMCalculateResult> { UMRouter().calculateRoute(plan, listener(it)) }
        assertEquals(ErrorCode.OPERATION_NOT_ALLOWED, result.error)
        assertEquals(listOf(UMCalculateResult.ViolatedOption.ESTIMATED_ROUTING), result.violatedOptions)
    }

    @Test
    fun onlineRoutesConvertTheirSectionsManeuversAndFaresAndDrawOnAMap() {
        val response = online { RoutePlanRequest(plan, it) }
        val routes = response.routeResults.map { it.umRoute }
        assertEquals(listOf(0, 10, 20), departures(routes))
        val route = routes[0]
        assertEquals(listOf("Walk", "Tram 1", "Walk"), route.sections.map { it.name })
        assertEquals(listOf("Market Square"), route.sections[1].intermediateStops.map { it.station.name })
        assertEquals("Walk 60 m south-west to Central Station", route.sections[0].maneuvers[0].instruction)
        assertEquals(listOf(3.2), route.tariffs.flatMap { tariff -> tariff.fares.map { it.price } })
        assertEquals(9 * 60 + 2 * 60, route.duration)

        val later = online { SubsequentRouteRequest("", "", null, plan, response, UMRouter.SubsequentRouteType.LATER, 2, it) }
        assertEquals(listOf(30, 40), departures(later.routeResults.map { it.umRoute }))

        val lines = MapRoute(route).getMapObjects().map { it as MapPolyline }
        assertEquals(0xFFD32F2F.toInt(), lines.single { it.geoPolyline.allPoints.size == 3 }.lineColor)
        assertEquals(0x88D32F2F.toInt(), MapRoute(route).setRenderType(MapRoute.RenderType.SECONDARY).getMapObjects()
            .map { it as MapPolyline }.single { it.geoPolyline.allPoints.size == 3 }.lineColor)
    }

    @Test
    fun theOfflineFallbackRoutesOverTheTransitData() {
        val router = UrbanRouterImpl()
        val result = await<UMCalculateResult> { done ->
            mapOf("routePlan" to RoutePlan(plan), "listener" to listener(done), "resultHolder" to RouteResponse()).forEach { (name, value) ->
                UrbanRouterImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(router, value)
            }
            UrbanRouterImpl::class.java.getDeclaredMethod("calculatePublicTransport").apply { isAccessible = true }.invoke(router)
        }
        assertEquals(ErrorCode.NONE, result.error)
        assertEquals(listOf(0, 10, 20), departures(result.results.map { it.route as UMRoute }))
    }
}
