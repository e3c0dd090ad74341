/*
 * Drives the diary screens against DiaryRepository and SharedPrefs: the tab's open button, today's
 * page, the month calendar and its day list, and the editor's counters, pickers, saving, editing,
 * deleting and back handling. Entries are seeded for today or for another day of the current
 * month. rows, day and pick find views by their position in the layout, so they depend on how the
 * layouts nest. Each five-a-day refusal comes after idle(500), so ClickUtils accepts the second
 * tap on the same button.
 */
package com.th.wallpaper.flightfeather

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.main.HomeActivity
import com.common.utils.SharedPrefs
import com.diarybook.app.diary.bean.DiaryEntry
import com.diarybook.app.diary.data.DiaryRepository
import com.ralrazo.diary.ui.*
import com.ralrazo.diary.ui.data.CalendarUtils
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate

class DiaryTest : AppTest() {
    /**
     * today holds [year, month 1-12, day], so y, m and d match the labels the screens print.
     */
    private val today = CalendarUtils.getCurrentDate()
    private val y = today[0]
    private val m = today[1]
    private val d = today[2]
    /**
     * A getter, so every read sees the repository's list as it stands after saves and deletes.
     */
    private val stored get() = DiaryRepository.diaryList

    /**
     * The five-a-day refusal shows this toast and starts no activity.
     */
    private fun refused() {
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
    }

    /**
     * Each id becomes an entry titled "t" plus the id, with content "c", on the given day of the
     * current month; seed(1, 2) writes t1 and t2 for today.
     */
    private fun seed(vararg ids: Int, day: Int = d) =
        ids.forEach { DiaryRepository.insertDiary(DiaryEntry(it, intArrayOf(y, m, day), "t$it", "c")) }

    private fun Activity.v(id: Int) = findViewById<TextView>(id)

    private fun Activity.t(id: Int) = v(id).text.toString()

    private fun ViewGroup.kids() = List(childCount) { getChildAt(it) }

    private fun list(a: Activity) = a.findViewById<ViewGroup>(R.id.vyts_asyodyu).kids()

    /**
     * Uses a row's title view, or the row itself when it is a plain TextView, as with the
     * empty-day message.
     */
    private fun rows(a: Activity) = list(a).map { (it.findViewById(R.id.diary_tv_title) ?: it as TextView).text.toString() }

    /**
     * Flattens the grid's week rows and takes the first cell whose text is the day number.
     */
    private fun day(a: Activity, n: Int) = a.findViewById<ViewGroup>(R.id.yeujo).kids()
        .flatMap { (it as ViewGroup).kids() }.first { (it as TextView).text == "$n" }

    /**
     * The picker dialog's content holds one container, and pick(i) taps its i-th child, counting
     * from 0.
     */
    private fun pick(i: Int) = tap((latestDialog()!!.findViewById<ViewGroup>(android.R.id.content).kids()[0] as ViewGroup).kids()[i])

    /**
     * The editor is started from the intent that actionStart queued from a live CalendarActivity.
     */
    private fun editor(e: DiaryEntry): DiaryEditActivity {
        DiaryEditActivity.actionStart(start(CalendarActivity::class.java), e)
        return start(DiaryEditActivity::class.java, nextStarted())
    }

    private fun type(e: Activity, title: String, content: String) {
        e.v(R.id.dilzg_uwayd).text = title
        e.v(R.id.bdbljfl_fthmr).text = content
    }

    @Test
    fun diaryTabOpensTodaysPage() {
        val home = start(HomeActivity::class.java)
        // The diary tab is selected first, so DiaryFragment exists in the fragment manager.
        tap(home, R.id.ccna_ufperxu)
        tap(home.supportFragmentManager.fragments.first { it is DiaryFragment }.view!!.findViewById(R.id.diary_tv_open))
        opened(CalendarActivity::class.java)
    }

    @Test
    fun todaysPageShowsTheDateAddsAndOpensTheCalendar() {
        val a = start(CalendarActivity::class.java)
        // LocalDate numbers days from 1 for Monday to 7 for Sunday, so subtracting one indexes the
        // string 一二三四五六日.
        assertEquals(listOf("/${m}月", "$d", "星期" + "一二三四五六日"[LocalDate.now().dayOfWeek.value - 1], "${y}年${m}月${d}日"),
            listOf(R.id.tv_month, R.id.tv_day, R.id.tv_week, R.id.tv_date).map { a.t(it) })
        tap(a, R.id.tv_add)
        opened(DiaryEditActivity::class.java)
        // A new entry has id 0 and today's date, and it gets its real id on save, as the later
        // tests show.
        assertTrue(DiaryEditActivity.diaryBean!!.run { id == 0 && time.contentEquals(today) })
        seed(1, 2, 3, 4, 5)
        // Five entries today reach the limit. idle(500) lets ClickUtils accept the second tap on
        // tv_add.
        idle(500)
        tap(a, R.id.tv_add)
        refused()
        tap(a, R.id.iv_re)
        opened(CalendarDiaryActivity::class.java)
    }

    @Test
    fun calendarPageListsDaysPagesAndRefreshesAfterAnEdit() {
        // Both days stay inside the month: for d = 1, other is 2 and free is 3; for d = 2, other
        // is 1 and free is 4.
        val other = if (d > 1) d - 1 else d + 1
        val free = if (d > 2) d - 2 else d + 2
        seed(11, 12)
        seed(13, day = other)
        // diary_id holds the last id handed out, so with 13 the next new entry gets 14, as checked
        // below.
        SharedPrefs["diary_id"] = 13
        val a = start(CalendarDiaryActivity::class.java)
        assertEquals(listOf("t11", "t12"), rows(a))
        // Today is selected, and days with entries are activated.
        assertTrue(day(a, d).isSelected && day(a, d).isActivated && day(a, other).isActivated)
        assertFalse(day(a, free).isActivated)
        tap(day(a, other))
        assertEquals(listOf("t13"), rows(a))
        tap(list(a)[0])
        opened(DiaryEditActivity::class.java)
        assertEquals(13, DiaryEditActivity.diaryBean!!.id)

        tap(day(a, free))
        // A day with no entries shows only the placeholder row.
        assertEquals(listOf("这一天还没有日记哦"), rows(a))
        tap(a, R.id.sdukf)
        val e = start(DiaryEditActivity::class.java, nextStarted())
        type(e, "new", "body")
        tap(e, R.id.bhtod)
        // Saving in the editor returns to the calendar page with the new entry listed and its day
        // marked.
        assertEquals(listOf("new"), rows(a))
        assertTrue(day(a, free).isActivated)
        assertEquals(14, stored.last().id)

        // These four plus "new" make five on free, so the add button is refused.
        seed(21, 22, 23, 24, day = free)
        tap(day(a, free))
        idle(500)
        tap(a, R.id.sdukf)
        refused()

        tap(a, R.id.etuz_qtemjun)
        // The next-month arrow wraps December to January of the following year.
        assertEquals(if (m == 12) "${y + 1}年1月" else "${y}年${m + 1}月", a.t(R.id.qbaqdw))
        tap(a, R.id.mshit)
        assertEquals("${y}年${m}月", a.t(R.id.qbaqdw))
    }

    @Test
    fun newEntryCountsPicksAndSaves() {
        val e = editor(DiaryEntry(time = today))
        val save = e.v(R.id.bhtod)
        type(e, "abc", "")
        // The counters show the length against the limit: 20 for the title and 800 for the
        // content. Save stays disabled while the content is empty.
        assertEquals("3/20", e.t(R.id.kbqh))
        assertFalse(save.isEnabled)
        type(e, "abc", "hello")
        assertEquals("5/800", e.t(R.id.lyuct))
        assertTrue(save.isEnabled)
        tap(e, R.id.zpjqcj); pick(2)
        tap(e, R.id.lzlj_blikb); pick(3)
        tap(e, R.id.yhccz_sdkxiz); pick(2)
        // Per these assertions, pick(2) on the weather picker gives 多云 and pick(3) on the mood
        // picker gives 平静. The third picker sets the background image, which then shows.
        assertEquals("多云平静", e.t(R.id.rccrulu) + e.t(R.id.blazelg))
        assertTrue(e.findViewById<View>(R.id.owtyrcf_onaru).isShown)
        tap(save)
        // Saving writes diary_list.json in filesDir and closes the editor.
        assertTrue(e.isFinishing && File(e.filesDir, "diary_list.json").readText().contains("hello"))
        assertEquals(listOf(1, "abc", "hello", "多云", "平静", R.mipmap.diary_bg_sky),
            stored.single().run { listOf(id, title, content, weatherBean!!.name, feelBean!!.name, imageBean!!.iconId) })
    }

    @Test
    fun existingEntryOpensReadOnlyEditsKeepingItsIdAndDeletes() {
        seed(7, 8)
        SharedPrefs["diary_id"] = 8
        var e = editor(stored[0])
        val title = e.v(R.id.dilzg_uwayd)
        // An existing entry opens read-only, with the title disabled and save gone, until the edit
        // button enables them.
        assertEquals(listOf("t7", false, View.GONE), listOf(title.text.toString(), title.isEnabled, e.v(R.id.bhtod).visibility))
        tap(e, R.id.fxidx_lkfkcdo)
        assertTrue(title.isEnabled)
        title.text = "x"
        tap(e, R.id.bhtod)
        // Editing keeps id 7 and the entry's place in the list.
        assertEquals(listOf(7 to "x", 8 to "t8"), stored.map { it.id to it.title })
        e = editor(DiaryEntry(time = today))
        type(e, "n", "c")
        tap(e, R.id.bhtod)
        // With diary_id at 8, the new entry gets 9.
        assertEquals(listOf(7 to "x", 8 to "t8", 9 to "n"), stored.map { it.id to it.title })

        e = editor(stored[0])
        tap(e, R.id.natxqsv_yjgi)
        // Cancelling the delete confirmation keeps all three entries.
        confirm(false)
        assertEquals(3, stored.size)
        tap(e, R.id.natxqsv_yjgi)
        confirm()
        assertTrue(stored.map { it.id } == listOf(8, 9) && e.isFinishing)

        // Recreated after the process was killed, the editor has no entry and closes.
        DiaryEditActivity.diaryBean = null
        assertTrue(start(DiaryEditActivity::class.java).isFinishing)
    }

    @Test
    fun backAsksOnlyWithTypedText() {
        var e = editor(DiaryEntry(time = today))
        tap(e, R.id.ccmbcte_rxszxn)
        // With nothing typed, back closes the editor without asking.
        assertTrue(e.isFinishing && latestDialog() == null)
        e = editor(DiaryEntry(time = today))
        type(e, "a", "b")
        e.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        // With text typed, back asks first: cancel keeps the editor open, and sure closes it
        // without saving anything.
        confirm(false)
        assertFalse(e.isFinishing)
        e.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        confirm()
        assertTrue(e.isFinishing && stored.isEmpty())
    }
}
