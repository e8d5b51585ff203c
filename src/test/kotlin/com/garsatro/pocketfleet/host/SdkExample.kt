package com.garsatro.pocketfleet.host

import android.app.Application
import android.os.Looper
import com.garsatro.stubserver.TransitServer
import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.isoline.Isoline
import com.here.android.mpa.isoline.IsolinePlan
import com.here.android.mpa.isoline.IsolineRouter
import com.here.android.mpa.routing.RouteOptions
import com.here.android.mpa.routing.RoutePlan
import com.here.android.mpa.routing.RouteWaypoint
import com.here.android.mpa.routing.Router
import com.here.android.mpa.routing.UMCalculateResult
import com.here.android.mpa.routing.UMRouter
import com.here.android.mpa.urbanmobility.ErrorCode
import com.nokia.maps.transit.DepartureBoardRequestImpl
import com.nokia.maps.transit.StationSearch
import com.here.android.mpa.urbanmobility.RequestManager
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.system.exitProcess

/**
 * The SDK example (see README): calls the HERE SDK pieces as a caller would, against the stand-ins, under Robolectric,
 * and prints what comes back.
 */
fun main() {
    // Robolectric instruments the Android jars itself rather than using preinstrumented ones.
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    // Running the class through JUnitCore lets Robolectric's runner set up the Android environment
    // from a plain main.
    val result = JUnitCore.runClasses(SdkExampleRun::class.java)
    result.failures.forEach { println(it.trace) }
    // Exit status 0 only when every test passed, 1 otherwise.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkExampleRun {
    /**
     * Starts a call and pumps the main looper until its callback hands over a non-null answer.
     * There is no time limit, so a callback that never comes, or that passes null, keeps this
     * looping forever.
     */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        var answer: T? = null
        start { answer = it }
        while (answer == null) {
            Thread.sleep(10)
            // Callbacks posted to the main looper run only when the paused Robolectric looper is
            // idled.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answer!!
    }

    /**
     * Both outcomes reach done with a non-null value, so await also ends on an error, which is
     * passed on as text holding its code.
     */
    private fun <T> requestListener(done: (Any?) -> Unit) = object : RequestManager.ResponseListener<T> {
        override fun onSuccess(result: T) = done(result)
        override fun onError(errorCode: ErrorCode, message: String?) = done("refused by the licence check: $errorCode")
    }

    @Test
    fun run() {
        val server = TransitServer.start()
        val central = GeoCoordinate(52.5251, 13.3694)
        val isolines = await<List<Isoline>> { done ->
            IsolineRouter().calculateIsoline(IsolinePlan().setStart(RouteWaypoint(central))
                .setRangeType(IsolinePlan.RangeType.DISTANCE).setRanges(listOf(1000, 2000))) { result, _ -> done(result.orEmpty()) }
        }
        // first() throws for an isoline without components.
        isolines.forEach { println("Isoline: ${it.components.size} component(s), ${it.components.first().allPoints.size} points") }
        println("Departure board at Central Station: " + await<Any?> { done ->
            DepartureBoardRequestImpl("app", "code", null, central, "en", requestListener(done)).execute()
        })
        println("Station search 'central': " + await<Any?> { done ->
            StationSearch("user", "pass", null, central, "central", requestListener(done)).execute()
        })
        val plan = RoutePlan().addWaypoint(RouteWaypoint(GeoCoordinate(52.5255, 13.3700))).addWaypoint(RouteWaypoint(GeoCoordinate(52.5110, 13.3885)))
        val route = await<UMCalculateResult> { done ->
            UMRouter().calculateRoute(plan, object : Router.Listener<UMCalculateResult, ErrorCode> {
                override fun onProgress(percent: Int) {}
                // The result is passed on whatever the error code; the code is read back from
                // route.error below.
                override fun onCalculateRouteFinished(result: UMCalculateResult, error: ErrorCode) = done(result)
            })
        }
        println("Urban route Central Station to Harbour: ${route.error} (refused by the licence check, fallback included; " +
            "violated options ${route.violatedOptions}), ${route.results.size} routes")
        // Reached only when nothing above threw.
        server.stop()
    }
}
