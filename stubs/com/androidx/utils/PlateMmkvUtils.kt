// Stand-in for the ad SDK's key-value store (not served by any registry): keeps its values in SharedPreferences.
package com.androidx.utils

import android.content.Context
import com.prisanex.app.TimerApplication

object PlateMmkvUtils {
    fun set(key: String, value: Long) {
        TimerApplication.CONTEXT.getSharedPreferences("plate_mmkv", Context.MODE_PRIVATE)
            .edit().putLong(key, value).apply()
    }
}
