/*
 * Opens a URL in a Chrome Custom Tab with white primary and secondary toolbars taken from app
 * resources.
 */
package com.garsatro.pocketfleet.v1.legal

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.garsatro.pocketfleet.R

class LinkOpener(
    private val context: Context
) {

    fun open(url: String) {

        val uri: Uri = Uri.parse(url)

        val intentBuilder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()

        intentBuilder.setToolbarColor(
            ContextCompat.getColor(
                context,
                R.color.color_white
            )
        )

        intentBuilder.setSecondaryToolbarColor(
            ContextCompat.getColor(
                context,
                R.color.color_white
            )
        )

        val customTabsIntent: CustomTabsIntent = intentBuilder.build()

        // NEW_TASK is needed because the stored context may not be an Activity. setFlags also
        // replaces any flags the builder had put on the intent.
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        customTabsIntent.launchUrl(
            context,
            uri
        )
    }
}
