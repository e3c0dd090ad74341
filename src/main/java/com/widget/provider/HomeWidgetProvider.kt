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

//桌面小组件，内存和存储的数据由HomeActivity.updateWidget填写
class HomeWidgetProvider : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        SharedPrefs["isCreateWg"] = true
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        SharedPrefs["isCreateWg"] = true
        val remoteViews = RemoteViews(context.packageName, R.layout.klogcwt_rfjpn_ccsn)
        val intent = Intent(context, SplashActivityZs::class.java)
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.pgzp, pendingIntent)
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        SharedPrefs["isCreateWg"] = false
    }
}
