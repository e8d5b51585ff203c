/*
 * Captures the device's OS release with SDK level, manufacturer and model, and falls back to an
 * all-blank instance when reading build fields throws.
 */
package com.garsatro.pocketfleet.v1.feedback

import android.os.Build
import timber.log.Timber

data class DeviceInfo(
    val androidVersion: String = "",
    val manufacturer: String = "",
    val type: String = ""
) {

    companion object {
        fun default(): DeviceInfo {
            // The version is formatted as release then SDK level, e.g. "13 - 33"; a null
            // manufacturer or model becomes an empty string.
            return try {
                DeviceInfo(
                    Build.VERSION.RELEASE + " - " + Build.VERSION.SDK_INT,
                    Build.MANUFACTURER ?: "",
                    Build.MODEL ?: ""
                )
            } catch (e: Exception) {
                Timber.e(e, "retrieving build info failed")
                DeviceInfo()
            }
        }
    }
}
