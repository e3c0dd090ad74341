package com.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.prisanex.app.TimerApplication

/**
 * Settings values (e.g. "push") kept in their own SharedPreferences file of the app.
 */
class PreferenceStore private constructor() {

    // Looked up on each use so the store always belongs to the current application context.
    private val prefs: SharedPreferences
        get() = TimerApplication.CONTEXT.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun put(key: String, value: Any) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    companion object {
        private const val FILE_NAME = "preference_store"

        @Volatile
        private var instance: PreferenceStore? = null

        fun getInstance(): PreferenceStore =
            instance ?: synchronized(this) {
                instance ?: PreferenceStore().also { instance = it }
            }
    }
}
