package com.garsatro.pocketfleet.v1.main

import android.content.Context
import android.net.ConnectivityManager

/** Answers questions about the device's network connection. */
class MainAppService(private val context: Context) {

    /**
     * activeNetworkInfo is null when there is no default network. Reading it needs the
     * ACCESS_NETWORK_STATE permission.
     */
    @Suppress("DEPRECATION")
    private fun activeNetwork() =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    /**
     * Connected does not prove the internet is reachable.
     */
    @Suppress("DEPRECATION")
    fun isOnline(): Boolean = activeNetwork()?.isConnected == true

    /** The kind of the active connection, such as "WIFI" or "MOBILE", or "NONE" without one. */
    @Suppress("DEPRECATION")
    fun networkType(): String = activeNetwork()?.takeIf { it.isConnected }?.typeName ?: "NONE"
}
