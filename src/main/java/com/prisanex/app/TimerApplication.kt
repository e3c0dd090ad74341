/*
 * Stores the application as the global CONTEXT in onCreate. Code that reads CONTEXT before this
 * runs throws, because it is lateinit. It also registers activity lifecycle callbacks.
 */
package com.prisanex.app

import android.app.Application
import android.content.Context
import com.androidx.utils.PlateInsideActivityUtil
import com.miratra.common.showNotify

class TimerApplication : Application() {

    companion object {
        lateinit var CONTEXT: Context
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        registerActivityLifecycleCallbacks(PlateInsideActivityUtil.getInstance())
    }

    /** Starts the resident notification. */
    fun showwNewNotify() {
        showNotify(this)
    }
}
