/*
 * Shows one web page in a WebView under a toolbar whose title and URL come from intent extras.
 * Callers should build the intent with createIntent, because the extra keys are private. onCreate
 * sets the layout first, then styles the status bar, sets up the toolbar and loads the page,
 * because every later step looks up views from that layout.
 */
package com.garsatro.pocketfleet.v1.legal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.ui.StatusBarHelper

class WebViewActivity : AppCompatActivity() {

    /**
     * Read from the intent on each access. Falls back to app_name when no title extra was given.
     */
    private val argsTitle: Int
        get() = intent.getIntExtra(TITLE, R.string.app_name)

    /**
     * Null when the URL extra is missing.
     */
    private val argsUrl: String?
        get() = intent.getStringExtra(URL)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.licenses_activity)
        StatusBarHelper.whiteNotificationBar(findViewById<WebView>(ViewIds.licenses_content), this)
        initActionbar()
        loadLicenses()
    }

    private fun initActionbar() {
        // The same Toolbar is looked up again below so that its navigation icon and click handler
        // can be set directly.
        setSupportActionBar(findViewById<Toolbar>(ViewIds.action_bar))
        val toolbar = findViewById<Toolbar>(ViewIds.action_bar)
        // Tapping the close icon acts like the back button and leaves the screen.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.drawable.icon_close)
        supportActionBar?.apply {
            title = getString(argsTitle)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    private fun loadLicenses() {
        findViewById<WebView>(ViewIds.licenses_content).loadUrl(argsUrl)
    }

    companion object {

        private const val TITLE = "title"
        private const val URL = "url"

        /**
         * The one place that writes both extras, so the keys stay in step with the getters above.
         */
        fun createIntent(context: Context, @StringRes titleRes: Int, url: String): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(TITLE, titleRes)
            intent.putExtra(URL, url)
            return intent
        }
    }

}
