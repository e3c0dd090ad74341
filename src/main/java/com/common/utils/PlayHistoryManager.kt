package com.common.utils

import android.content.Context
import com.prisanex.app.TimerApplication

/**
 * The play history kept in its own SharedPreferences file of the app.
 */
object PlayHistoryManager {

    private const val FILE_NAME = "play_history"

    fun clearHistory() {
        TimerApplication.CONTEXT.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .edit().clear().apply()
    }
}
