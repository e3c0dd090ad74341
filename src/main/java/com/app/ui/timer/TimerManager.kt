package com.app.ui.timer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.prisanex.app.TimerApplication
import com.th.wallpaper.flightfeather.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The countdown that TimerFragment drives with AppState events. It registers itself on EventBus
 * when the object is first used (TimerFragment reads timerEnd before it posts anything).
 *
 * Its events are received MAIN_ORDERED: TimerFragment posts Idle and then reads timerState in the
 * same call, so Idle must not change the state before that read. Idle is handled first on the main
 * looper, then the Start or Pause posted after it.
 */
object TimerManager {
    private const val NOTIFY_ID = 9999
    private const val CHANNEL_ID = "timer_countdown"

    var timerState: AppState.TimerState = AppState.Idle
    var timerSeconds: Int = 0
    var timerEnd: Boolean = false

    private val handler = Handler(Looper.getMainLooper())
    private var tick = 0
    private var caller = ""
    private var message = ""

    private val tickTask = object : Runnable {
        override fun run() {
            tick--
            if (tick > 0) {
                timerState = AppState.Running(tick)
                EventBus.getDefault().post(AppState.Running(tick))
                showNotification()
                handler.postDelayed(this, 1000)
            } else {
                finish()
            }
        }
    }

    init {
        EventBus.getDefault().register(this)
    }

    fun hideNotification(id: Int) {
        notificationManager().cancel(id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(idle: AppState.Idle) {
        handler.removeCallbacks(tickTask)
        timerState = AppState.Idle
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(start: AppState.Start) {
        handler.removeCallbacks(tickTask)
        caller = start.caller
        message = start.message
        tick = start.seconds
        timerEnd = false
        if (tick <= 0) {
            finish()
            return
        }
        timerState = AppState.Running(tick)
        EventBus.getDefault().post(AppState.Running(tick))
        showNotification()
        handler.postDelayed(tickTask, 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(pause: AppState.Pause) {
        handler.removeCallbacks(tickTask)
        caller = pause.caller
        message = pause.message
        tick = pause.tick
        timerState = AppState.Paused(tick)
        showNotification()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(finished: AppState.Finished) {
        handler.removeCallbacks(tickTask)
        timerState = AppState.Finished
    }

    private fun finish() {
        tick = 0
        timerEnd = true
        hideNotification(NOTIFY_ID)
        EventBus.getDefault().post(AppState.Finish)
    }

    private fun showNotification() {
        val context = TimerApplication.CONTEXT
        val manager = notificationManager()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.timer_notify_channel),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.timer_notify_title, tick, caller))
            .setContentText(message)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
        manager.notify(NOTIFY_ID, notification)
    }

    private fun notificationManager(): NotificationManager {
        return TimerApplication.CONTEXT.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
