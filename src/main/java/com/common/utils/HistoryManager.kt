package com.common.utils

import android.content.Context
import com.prisanex.app.TimerApplication

/** The history, kept in its own SharedPreferences file. */
class HistoryManager {

    fun clearHistory() =
        TimerApplication.CONTEXT.getSharedPreferences("history", Context.MODE_PRIVATE).edit().clear().apply()
}
