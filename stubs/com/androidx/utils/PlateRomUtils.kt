// Stand-in for the ad SDK's ROM helper (not served by any registry).
package com.androidx.utils

import android.os.Build

object PlateRomUtils {
    /** Whether the device's maker is Huawei. */
    fun isHuaWei() = Build.MANUFACTURER.equals("huawei", ignoreCase = true)
}
