package com.common.utils

import android.content.Context
import com.prisanex.app.TimerApplication

/** The play history, kept in its own SharedPreferences file. */
object PlayHistoryManager {

    fun clearHistory() =
        TimerApplication.CONTEXT.getSharedPreferences("play_history", Context.MODE_PRIVATE).edit().clear().apply()
}
