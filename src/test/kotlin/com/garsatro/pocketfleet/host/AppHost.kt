package com.garsatro.pocketfleet.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garsatro.pocketfleet.v1.start.StartActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part of a run under Robolectric, which stands in for Android here: it launches the
 * app's activities as the launcher and the system would, lets the clock and the app's background
 * threads run, and reads back what the screen shows. It supplies none of the app's own classes.
 */
object AppHost {

    /** Launches the app from its launcher activity; Robolectric first creates the app from the manifest. */
    fun launch(): Activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()

    /** Starts the activity that [from] asked for, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun follow(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let { intent: Intent ->
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper and lets time pass, until [done] holds or [timeoutMs] have passed. */
    fun runUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }

    /** The names of the activity and of its shown fragments. */
    fun screen(activity: Activity): String = activity.javaClass.simpleName +
        ((activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .filter { it.isVisible }.joinToString("") { " > " + it.javaClass.simpleName })

    /** The texts of the shown text views, in layout order. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    /** Lays the activity out on a 1080 x 1920 screen and saves it as a PNG. */
    fun screenshot(activity: Activity, file: File): File {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
