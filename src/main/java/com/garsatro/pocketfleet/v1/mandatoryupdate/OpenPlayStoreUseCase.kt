/*
 * Opens this app's own store listing, using the Play Store scheme first and the web page second.
 */
package com.garsatro.pocketfleet.v1.mandatoryupdate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

class OpenPlayStoreUseCase {

    fun execute(activity: Activity) {
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, googlePlayAppUri(packageName)))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, googlePlayBrowserUri(packageName)))
        }
    }

    private fun googlePlayAppUri(packageName: String): Uri = Uri.parse("market://details?id=$packageName")

    private fun googlePlayBrowserUri(packageName: String): Uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
}
