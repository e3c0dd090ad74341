/*
 * Shows a long toast through the application context, so it needs no activity.
 */
package com.common.utils

import android.widget.Toast
import com.prisanex.app.TimerApplication

object ToastUtil {

    fun showLong(msg: String?) {
        Toast.makeText(TimerApplication.CONTEXT, msg, Toast.LENGTH_LONG).show()
    }
}
