/*
 * Runs a once-a-second countdown on the main thread, driven by AppState events from EventBus, and
 * mirrors each step in one notification. Start stores the call details and counts down from its
 * seconds. Each tick posts Running, updates the notification and schedules the next tick. At zero
 * it shows the incoming call, vibrates and rings as chosen, and posts Finish. Pause, Idle and
 * Finished drop the pending tick and set timerState.
 */
package com.app.ui.timer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import androidx.core.app.NotificationCompat
import com.prisanex.app.TimerApplication
import com.th.wallpaper.flightfeather.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The countdown that TimerFragment's AppState events drive. They arrive MAIN_ORDERED: the fragment
 * posts Idle and then reads timerState in the same call, so Idle must not change it before that read.
 */
object TimerManager {
    var timerState: AppState.TimerState = AppState.Idle
    var timerSeconds = 0
    var timerEnd = false

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reads tick when it runs, so it continues from the latest stored count.
     */
    private val tickTask = Runnable { count(tick - 1) }
    private var tick = 0
    private var caller = ""
    private var message = ""
    private var style = 1
    private var vibrate = false
    private var ring = false

    /**
     * Registration happens on the object's first use, so events posted before anything touches
     * TimerManager are not received here.
     */
    init {
        EventBus.getDefault().register(this)
    }

    fun hideNotification(id: Int) = manager().cancel(id)

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(idle: AppState.Idle) = hold(AppState.Idle)

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(finished: AppState.Finished) = hold(AppState.Finished)

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(start: AppState.Start) {
        // Dropping any pending tick first keeps a restart from running two countdowns at once.
        handler.removeCallbacks(tickTask)
        caller = start.caller
        message = start.message
        style = start.style
        vibrate = start.vibrate
        ring = start.ring
        timerEnd = false
        count(start.seconds)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(pause: AppState.Pause) {
        hold(AppState.Paused(pause.tick))
        tick = pause.tick
        notifyLeft()
    }

    private fun hold(state: AppState.TimerState) {
        handler.removeCallbacks(tickTask)
        timerState = state
    }

    /**
     * Example: Start with 3 gives Running(3), Running(2) and Running(1) a second apart, then at 0
     * the call and Finish. timerState stays Running(1) until Finished or Idle arrives. A value of
     * 0 or less goes straight to the call.
     */
    private fun count(left: Int) {
        tick = left
        if (left > 0) {
            timerState = AppState.Running(left)
            EventBus.getDefault().post(timerState)
            notifyLeft()
            handler.postDelayed(tickTask, 1000)
        } else {
            timerEnd = true
            call()
            EventBus.getDefault().post(AppState.Finish)
        }
    }

    private fun notifyLeft() = showNotification("${tick}s后来电：$caller", true)

    /** At zero 9999 becomes the incoming call in the chosen style; it vibrates and rings as ticked. */
    private fun call() {
        val context = TimerApplication.CONTEXT
        // style selects PICTURES[style - 1], so it must be between 1 and 4.
        showNotification("来电：$caller", false, BitmapFactory.decodeResource(context.resources, StyleSetActivity.PICTURES[style - 1]))
        if (vibrate) (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(1000)
        // create can return null, and then nothing rings; otherwise the player releases itself
        // when the ringtone ends.
        if (ring) MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))?.run {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    private fun showNotification(title: String, ongoing: Boolean, picture: Bitmap? = null) {
        val context = TimerApplication.CONTEXT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager().createNotificationChannel(
                NotificationChannel("timer", "来电倒计时", NotificationManager.IMPORTANCE_LOW)
            )
        }
        // The fixed id 9999 makes each call replace the previous notification, so the countdown
        // updates in place and the call replaces it.
        manager().notify(
            9999, NotificationCompat.Builder(context, "timer")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(picture)
                .setOngoing(ongoing)
                .build()
        )
    }

    private fun manager() =
        TimerApplication.CONTEXT.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
