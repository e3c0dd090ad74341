/*
 * Asks the launcher to pin a HomeWidgetProvider widget, with no configuration extras and no
 * success callback. The user confirms in the launcher's own prompt.
 */
package com.widgets.pin

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.widget.provider.HomeWidgetProvider

//请求桌面添加小组件，createAppWidget已查过系统版本和桌面支持
fun showApWidget(context: Context) {
    AppWidgetManager.getInstance(context)
        .requestPinAppWidget(ComponentName(context, HomeWidgetProvider::class.java), null, null)
}
