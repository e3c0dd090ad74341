/*
 * Returns true only when an active network exists and is connected; with no active network it
 * returns false.
 */
package com.common.utils

import android.content.Context
import android.net.ConnectivityManager
import com.prisanex.app.TimerApplication

/** Whether the device has a connected network. */
@Suppress("DEPRECATION")
fun isInternetAvailable(): Boolean {
    val manager = TimerApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
