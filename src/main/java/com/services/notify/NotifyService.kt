/*
 * Keeps the app in the foreground with an ongoing, low-importance notification whose tap opens the
 * splash screen. Each start command prepares the "notify" channel and posts the same notification
 * again under id 1001, so repeated starts replace it rather than adding another.
 */
package com.services.notify

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.th.wallpaper.flightfeather.R
import com.th.wallpaper.flightfeather.ui.splash.SplashActivityZs

//常驻通知
class NotifyService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Android keeps an existing channel that has the same id, so running this on every start
        // still leaves a single "notify" channel.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder("notify", NotificationManagerCompat.IMPORTANCE_LOW)
                .setName("常驻通知").build()
        )
        // NEW_TASK is added because the notification's tap starts the activity from outside any
        // task the app already has.
        val intent = Intent(this, SplashActivityZs::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = NotificationCompat.Builder(this, "notify")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("壁纸、计时和日记")
            .setContentText("点击打开应用")
            .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
            .setOngoing(true)
            .build()
        startForeground(1001, notification)
        // START_STICKY has the system restart the service after it is killed; the restart may pass
        // a null intent, which this method never reads.
        return START_STICKY
    }
}
