/*
 * Tests the timer tab of HomeActivity and its picker screens through TimerManager.timerState and
 * the AppState events on the default EventBus, which record() collects in order. Each test starts
 * from Idle with this class registered. choose() runs a picker round trip: tap a row and check the
 * started intent, start the picker with it, tap a choice and confirm, check the result, then hand
 * it back to HomeActivity so the row updates.
 */
package com.th.wallpaper.flightfeather

import android.app.Notification
import android.app.NotificationManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.app.main.HomeActivity
import com.app.ui.timer.AppState
import com.app.ui.timer.ChoiceActivity
import com.app.ui.timer.StyleSetActivity
import com.app.ui.timer.TimeSetActivity
import com.app.ui.timer.TimerFragment
import com.app.ui.timer.TimerManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

class TimerTest : AppTest() {
    private val events = mutableListOf<AppState>()
    private lateinit var home: HomeActivity

    @Subscribe
    fun record(e: AppState) {
        events += e
    }

    @Before
    fun idleTimer() {
        // timerState is shared across tests, so a Finished left by an earlier test would otherwise
        // leak in.
        TimerManager.timerState = AppState.Idle
        EventBus.getDefault().register(this)
    }

    @After
    fun off() = EventBus.getDefault().unregister(this)

    private fun tab(): View {
        home = start(HomeActivity::class.java)
        tap(home, R.id.lgzay)
        return home.supportFragmentManager.fragments.first { it is TimerFragment }.view!!
    }

    /**
     * choice is used both as the id of the view tapped in the picker and as the value expected
     * back under key.
     */
    private fun <T : ChoiceActivity> choose(row: Int, type: Class<T>, extra: String, choice: Int, code: Int, key: String): View {
        val v = tab()
        tap(v.findViewById(row))
        val intent = nextStarted()!!
        assertEquals(type.name, intent.component!!.className)
        // The picker gets the current value: 5 for the time picker (result code 102) and 1 for the
        // style picker.
        assertEquals(if (code == 102) 5 else 1, intent.getIntExtra(extra, 0))
        val set = start(type, intent)
        tap(set.findViewById(choice))
        tap(set, R.id.timer_confirm)
        val result = shadowOf(set).resultIntent
        assertEquals(code, shadowOf(set).resultCode)
        assertEquals(choice, result.getIntExtra(key, 0))
        shadowOf(home).receiveResult(intent, code, result)
        return v
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun timeRowSetsTheCountdown() {
        val v = choose(R.id.qvbf, TimeSetActivity::class.java, "time", 10, 102, "selectTime")
        assertEquals("10s后", text(v, R.id.oluzb_yjyxja))
        tap(v.findViewById(R.id.sixlag))
        assertEquals(AppState.Running(10), TimerManager.timerState)
        // Worked case: a 10 s countdown is at Running(1) after 9000 ms and Finished after 1000 ms
        // more, one step per second.
        idle(9000)
        assertEquals(AppState.Running(1), TimerManager.timerState)
        idle(1000)
        assertEquals(AppState.Finished, TimerManager.timerState)
    }

    @Test
    fun styleRowSetsTheStyle() {
        val v = choose(R.id.ailska_icesfw, StyleSetActivity::class.java, "style", 3, 103, "selectStyle")
        assertEquals("来电样式3", text(v, R.id.meapqcy))
        tap(v.findViewById(R.id.sixlag))
        assertEquals(3, events.filterIsInstance<AppState.Start>().single().style)
    }

    @Test
    fun callerAndMessageDialogsFillTheirRows() {
        val v = tab()
        for ((row, title, label) in listOf(
            Triple(R.id.rmbfv, "请输入来电人姓名或号码", R.id.vtlpdwy_rdcq),
            Triple(R.id.rwbq_yyqbgop, "请输入短信内容", R.id.doloxrn_alzjzio)
        )) {
            tap(v.findViewById(row))
            val d = latestDialog()!!
            // The edit field is found as the third child of the title's parent, and title + 1
            // appends the digit 1 to the title text.
            assertEquals(title, text(d.window!!.decorView, R.id.dialog_title))
            ((d.findViewById<View>(R.id.dialog_title).parent as ViewGroup).getChildAt(2) as EditText).setText(title + 1)
            confirm()
            assertEquals(title + 1, text(v, label))
        }
    }

    @Test
    fun startCountsDownPausesResumesAndFinishes() {
        val app = RuntimeEnvironment.getApplication()
        val players = mutableListOf<MediaPlayer>()
        // The create listener collects every player made; the default ringtone is registered as a
        // 3000 ms source so ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), MediaInfo(3000, 0))
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        var v = choose(R.id.ailska_icesfw, StyleSetActivity::class.java, "style", 3, 103, "selectStyle")
        v.findViewById<CheckBox>(R.id.pzkg_qqnqzx).isChecked = true
        v.findViewById<CheckBox>(R.id.yoqc).isChecked = true
        v.findViewById<TextView>(R.id.vtlpdwy_rdcq).text = "Li"
        v.findViewById<TextView>(R.id.doloxrn_alzjzio).text = "hi"
        val start = v.findViewById<View>(R.id.sixlag)
        tap(start)
        // Start carries the row's default 5 s plus caller, message, both boxes and style 3;
        // Running(5) follows at once.
        assertEquals(listOf(AppState.Idle, AppState.Start(5, "Li", "hi", true, true, 3), AppState.Running(5)), events)
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        idle(1000)
        // One second in, notification 9999 counts 4 s to go.
        assertEquals("4s后来电：Li", shadowOf(nm.getNotification(9999)).contentTitle)
        idle(1000)
        tap(start)
        // The tap at 2 s pauses; 3000 idle ms change nothing, so no ticks run while paused.
        idle(3000)
        assertEquals(AppState.Paused(3), TimerManager.timerState)
        tap(start)
        // Resuming posts a new Start from the 3 s left, second to last because another event
        // follows it.
        assertEquals(AppState.Start(3, "Li", "hi", true, true, 3), events[events.size - 2])
        idle(3000)
        assertEquals(listOf(AppState.Finish, AppState.Finished), events.dropWhile { it != AppState.Finish }.distinct())
        assertEquals(AppState.Finished, TimerManager.timerState)
        val call = nm.getNotification(9999)
        // the notification holds a scaled copy of the style's picture
        val picture = generateSequence(call.getLargeIcon().bitmap) { shadowOf(it).createdFromBitmap }.last()
        assertEquals(listOf("来电：Li", "hi", R.drawable.timer_style_3, 0), listOf(shadowOf(call).contentTitle,
            shadowOf(call).contentText, shadowOf(picture).createdFromResId, call.flags and Notification.FLAG_ONGOING_EVENT))
        assertTrue(vibrator.isVibrating && players.single().isPlaying)

        // A new tab puts the state back to Idle; started with its defaults, the second run shows
        // an empty caller, leaves the vibrator off and creates no new player.
        v = tab()
        assertEquals(AppState.Idle, TimerManager.timerState)
        idle(500)
        tap(v.findViewById(R.id.sixlag))
        idle(5000)
        assertEquals("来电：", shadowOf(nm.getNotification(9999)).contentTitle)
        assertFalse(vibrator.isVibrating)
        assertEquals(1, players.size)
    }
}
