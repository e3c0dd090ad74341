package com.tools.utils

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object ConfigChecker {

    /** Whether the user allows this app's notifications. */
    fun isEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
