package com.garsatro.pocketfleet.host

import com.garsatro.stubserver.StandIns
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command (see README): starts the stand-ins, lets Robolectric start the app from its
 * manifest and launcher activity, lets the splash finish, then prints the screen that shows with its
 * texts and saves a screenshot under target/.
 */
fun main() {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    // Started outside the test and never stopped here; exitProcess ends the process with them.
    StandIns.start()
    val result = JUnitCore.runClasses(StartRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @Test
    fun run() {
        var activity = AppHost.launch()
        println("Started: ${AppHost.screen(activity)}")
        // Waits until the splash is gone or the activity finishes to hand over to the next one.
        AppHost.runUntil { activity.isFinishing || AppHost.screen(activity) != "StartActivity > SplashFragment" }
        // If no next activity was started, the finishing one is kept.
        if (activity.isFinishing) activity = AppHost.follow(activity) ?: activity
        // The condition never holds, so this lets the app run for the full 2_000 span before the
        // screen is read.
        AppHost.runUntil(2_000) { false }
        println("Screen: ${AppHost.screen(activity)}")
        AppHost.visibleTexts(activity).forEach { println("  $it") }
        println("Screenshot: ${AppHost.screenshot(activity, File("target/screenshots/start.png")).absolutePath}")
    }
}
