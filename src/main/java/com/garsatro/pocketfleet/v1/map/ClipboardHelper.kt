package com.garsatro.pocketfleet.v1.map

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts plain text on the system clipboard. */
class ClipboardHelper(private val context: Context) {

    fun copy(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text also serves as the clip's label, which the system may show to the user.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
