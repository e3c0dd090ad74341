/*
 * Draws the home-screen widget, whose tap opens the splash screen, and stores in "isCreateWg"
 * whether a widget is placed. HelpersTest shows that isCreateAppWidget stops offering the widget
 * once this flag is true.
 */
package com.widget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.common.utils.SharedPrefs
import com.th.wallpaper.flightfeather.R
import com.th.wallpaper.flightfeather.ui.splash.SplashActivityZs

//桌面小组件，内存和存储由HomeActivity.updateWidget填写
class HomeWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // This is set again on every update; onDisabled clears it when the last instance is
        // removed.
        SharedPrefs["isCreateWg"] = true
        val remoteViews = RemoteViews(context.packageName, R.layout.klogcwt_rfjpn_ccsn)
        val intent = Intent(context, SplashActivityZs::class.java)
        // Every id gets the same layout and click. Request code 0 with the same intent gives all
        // instances one shared PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.pgzp, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
    }

    override fun onDisabled(context: Context) {
        // The system calls this only after the last widget instance is deleted.
        SharedPrefs["isCreateWg"] = false
    }
}
