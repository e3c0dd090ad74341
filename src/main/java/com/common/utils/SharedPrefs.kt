/*
 * Stores each value by its runtime type through the set operator, where null removes the key, and
 * reads values back with typed getters that fall back to defaults.
 */
package com.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.prisanex.app.TimerApplication

/**
 * The app's key-value settings, in one SharedPreferences file.
 */
object SharedPrefs {

    private val prefs: SharedPreferences
        get() = TimerApplication.CONTEXT.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /**
     * Any other type is stored as its string form, for example a Double 1.5 becomes "1.5", and
     * must be read with getString.
     */
    operator fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun getBooleanNew(key: String): Boolean = getBoolean(key)

    fun getInt(key: String, default: Int = 0): Int = prefs.getInt(key, default)

    /**
     * A missing key reads as an empty string.
     */
    fun getString(key: String): String = prefs.getString(key, null) ?: ""
}
