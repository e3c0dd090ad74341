package com.common.utils

import android.os.SystemClock
import android.view.View

/**
 * Clicks that ignore a quick repeat: a second tap within 500 ms of the last accepted one is dropped.
 */
object ClickUtils {

    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, event: OnEvent) {
        var lastClick = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (lastClick == 0L || now - lastClick >= 500) {
                lastClick = now
                event.onEventClick()
            }
        }
    }
}
