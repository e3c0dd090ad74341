package com.utilities.device

import android.content.Context
import android.telephony.TelephonyManager
import com.prisanex.app.TimerApplication

object DeviceInfo {

    /** The device's IMEI, or "" where the system does not hand it to the app. */
    fun getImei(): String {
        return try {
            val manager = TimerApplication.CONTEXT.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            manager.imei ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
