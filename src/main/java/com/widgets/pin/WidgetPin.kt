package com.widgets.pin

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import com.widget.provider.HomeWidgetProvider

/**
 * 请求桌面添加小组件
 */
fun showApWidget(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        if (appWidgetManager.isRequestPinAppWidgetSupported) {
            appWidgetManager.requestPinAppWidget(
                ComponentName(context, HomeWidgetProvider::class.java),
                null,
                null
            )
        }
    }
}
