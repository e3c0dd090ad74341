/*
 * Holds boolean settings behind one shared instance from getInstance(). Each read or write looks
 * up the "preference_store" file again through the application context.
 */
package com.common.utils

import android.content.Context
import com.prisanex.app.TimerApplication

/** Settings values such as "push", in their own SharedPreferences file. */
class PreferenceStore private constructor() {

    private val prefs
        get() = TimerApplication.CONTEXT.getSharedPreferences("preference_store", Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)

    /**
     * apply writes asynchronously, so the call returns before the value reaches disk.
     */
    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    companion object {
        private val instance = PreferenceStore()

        fun getInstance() = instance
    }
}
