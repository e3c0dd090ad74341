package com.common.utils

import android.content.Context
import com.prisanex.app.TimerApplication

/**
 * The history kept in its own SharedPreferences file of the app.
 */
class HistoryManager {

    fun clearHistory() {
        TimerApplication.CONTEXT.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .edit().clear().apply()
    }

    companion object {
        private const val FILE_NAME = "history"
    }
}
