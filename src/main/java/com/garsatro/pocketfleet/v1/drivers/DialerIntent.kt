package com.garsatro.pocketfleet.v1.drivers

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens the dialer with a number filled in; the user still places the call. */
class DialerIntent {

    fun open(activity: Activity, phoneNumber: String) {
        // ACTION_DIAL needs no call permission. fromParts encodes the number, so characters such
        // as '#' reach the dialer intact.
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
    }
}
