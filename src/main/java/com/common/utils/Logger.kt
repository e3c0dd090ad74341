/*
 * Writes debug log lines under the tag "Logger" and prints "null" for a null message.
 */
package com.common.utils

import android.util.Log

object Logger {

    fun d(msg: String?) {
        Log.d("Logger", msg ?: "null")
    }
}
