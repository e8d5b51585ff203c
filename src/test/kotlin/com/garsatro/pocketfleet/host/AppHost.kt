package com.garsatro.pocketfleet.host

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.net.Uri
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.garsatro.pocketfleet.R
import com.google.android.material.navigation.NavigationView
import com.garsatro.pocketfleet.v1.authorization.OAuthFacade
import com.garsatro.pocketfleet.v1.main.MainActivity
import com.garsatro.pocketfleet.v1.start.StartActivity
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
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
        // setup() runs create, start, resume and visible, so the returned activity is resumed.
        // nextStartedActivity removes the intent it returns, so each start is followed only once.
        // The !! above throws for an intent without an explicit component.
        Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper and lets time pass, until [done] holds or [timeoutMs] have passed. */
    fun runUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        // The wait is bounded by wall time. Each round advances the looper clock by 50 ms and
        // sleeps 50 ms so real background threads can run. The default 15 s therefore allows at
        // most 300 rounds and 15 s of looper time.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        // There is one last check after the deadline, so a condition met during the final sleep
        // still counts.
        return done()
    }

    /** The names of the activity and of its shown fragments. */
    fun screen(activity: Activity): String = activity.javaClass.simpleName +
        ((activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .filter { it.isVisible }.joinToString("") { " > " + it.javaClass.simpleName })

    /** The texts of the shown text views, in layout order. */
    fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

    /** The texts of the shown text views under [root], in layout order. */
    fun visibleTexts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // A hidden view prunes its whole subtree. Blank texts are skipped.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }

    /** The shown text view under [root] whose text is [text], if any. */
    fun textView(root: View, text: String): TextView? = when {
        root is TextView && root.isShown && root.text.toString() == text -> root
        // The search is depth-first and lazy, so the first match in layout order wins and the
        // search stops there.
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { textView(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** The vehicle or driver list's row that shows [name] (its name view stands in the row's text column). */
    fun assetRow(activity: Activity, name: String): View = textView(activity.window.decorView, name)!!.parent.parent as View

    /** Opens the main screen's drawer and taps its menu item [itemId], as a user would. */
    fun tapDrawerItem(main: Activity, itemId: Int) {
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        // This runs the item's action as a tap would. Flag 0 asks for no extra behaviour.
        main.findViewById<NavigationView>(R.id.drawer_nav_view).menu.performIdentifierAction(itemId, 0)
    }

    /** The shown dialog of the dialog fragment under [tag], once it shows (null if it doesn't). */
    fun dialog(activity: FragmentActivity, tag: String): Dialog? {
        // This waits up to 5 s. The lookup is then repeated, so a dialog that closed in the
        // meantime gives null.
        runUntil(5_000) { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.takeIf { it.isShowing }
    }

    /** Lays the activity out on a 1080 x 1920 screen and saves it as a PNG. */
    fun screenshot(activity: Activity, file: File): File {
        val root = activity.window.decorView
        // Exact measure specs force the 1080 x 1920 size whatever the test's screen configuration
        // is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality value 100 is ignored.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Installs a browser that opens http(s) links, as a device has one. */
    fun installBrowser(activity: Activity) {
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        val packageManager = shadowOf(activity.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("00"))
        })
        // This does not add the activity twice when installBrowser is called again.
        packageManager.addActivityIfNotPresent(browser)
        // An implicit VIEW intent asking for BROWSABLE resolves here only when both categories and
        // the scheme match.
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /** The browser's part of a page visit: the address that the page redirects to, if any. */
    fun browse(url: String): String? = (URL(url).openConnection() as HttpURLConnection).run {
        // Redirects are not followed, so the first Location header is returned. It is null when
        // the page does not redirect.
        instanceFollowRedirects = false
        getHeaderField("Location")
    }

    /**
     * The browser's part of a sign-in: opens the app's authorization request at the sign-in
     * stand-in and hands the redirect back as AppAuth's result intent.
     */
    fun signInResult(authorizationIntent: Intent): Intent {
        // The !! calls throw at once if the authorization intent lacks either extra.
        val redirect = browse(authorizationIntent.getParcelableExtra<Intent>("authIntent")!!.data.toString())
        val request = AuthorizationRequest.jsonDeserialize(authorizationIntent.getStringExtra("authRequest")!!)
        // fromUri reads the response parameters, such as code and state, from the redirect
        // address.
        return AuthorizationResponse.Builder(request).fromUri(Uri.parse(redirect)).build().toIntent()
    }

    /** Signs in through the app's own OAuthFacade, with the host playing the browser. */
    fun signIn(activity: Activity) {
        installBrowser(activity)
        // The app's own Koin container is used, so Koin must already be started.
        val oAuthFacade = GlobalContext.get().koin.get<OAuthFacade>()
        val done = oAuthFacade.createAuthorizationRequestIntent()
            .flatMapCompletable { oAuthFacade.handleAuthorizationResponse(signInResult(it)) }.test()
        runUntil { done.isTerminated }
        done.assertNoErrors().assertComplete()
    }

    /** The system's side of the main screen that [signInToMain] opened last. */
    lateinit var main: ActivityController<MainActivity>

    /** Signs in, then opens the main screen as the splash does (MainActivity.createIntent). */
    fun signInToMain(): MainActivity {
        // The activity is built but not yet created, so sign-in finishes before onCreate and the
        // main screen starts signed in.
        main = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.createIntent(RuntimeEnvironment.getApplication()))
        // Only the uncreated activity's package manager and context are used here.
        signIn(main.get())
        return main.setup().get()
    }
}
