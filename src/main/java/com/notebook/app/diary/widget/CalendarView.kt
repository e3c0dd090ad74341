/*
 * Builds a month grid as rows of seven TextViews. The first row holds the weekday names from
 * Sunday, followed by blank cells up to the month's first weekday and then one cell per day. Each
 * call to init removes every child and reads the diary repository again, so setInitDate must come
 * before init. Clicking a day or paging rebuilds the whole grid.
 */
package com.notebook.app.diary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.diarybook.app.diary.data.DiaryRepository
import com.th.wallpaper.flightfeather.R
import java.util.Calendar

// A month grid, Sunday first: the chosen day is selected, days holding diaries are activated.
class CalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var year = 0
    private var month = 0
    private var chosen: IntArray? = null
    private var chooseListener: ((View, DateBean) -> Unit)? = null
    private var pagerListener: ((Int, IntArray?) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Expects year and month separated by a dot. Any other shape throws while splitting or
     * parsing.
     */
    fun setInitDate(date: String): CalendarView {
        val parts = date.split(".")
        year = parts[0].toInt()
        month = parts[1].toInt()
        return this
    }

    fun setSingleDate(date: String): CalendarView {
        chosen = date.split(".").map { it.toInt() }.toIntArray()
        return this
    }

    fun setOnSingleChooseListener(listener: (View, DateBean) -> Unit) {
        chooseListener = listener
    }

    fun setOnPagerChangeListener(listener: (Int, IntArray?) -> Unit) {
        pagerListener = listener
    }

    fun lastMonth() = page(-1)

    fun nextMonth() = page(1)

    fun refreshDay() = init()

    /**
     * Months are flattened to year * 12 + month - 1 so that a step can cross a year. For example,
     * year 5, month 12 and step 1 give 72, which becomes year 6, month 1. The listener receives
     * this flat index.
     */
    private fun page(step: Int) {
        val position = year * 12 + month - 1 + step
        year = position / 12
        month = position % 12 + 1
        init()
        pagerListener?.invoke(position, intArrayOf(year, month))
    }

    fun init() {
        removeAllViews()
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        // Only the day numbers of diaries in the shown month are kept, and they drive the
        // activated state.
        val marked = DiaryRepository.getDiaryList().map { it.time!! }
            .filter { it[0] == year && it[1] == month }.map { it[2] }
        val cells = "日一二三四五六".map { it.toString() } +
                List(calendar.get(Calendar.DAY_OF_WEEK) - 1) { "" } +
                (1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)).map { it.toString() }
        lateinit var row: LinearLayout
        cells.forEachIndexed { i, text ->
            if (i % 7 == 0) {
                row = LinearLayout(context)
                row.weightSum = 7f
                addView(row)
            }
            val cell = TextView(context)
            cell.text = text
            cell.gravity = Gravity.CENTER
            cell.setPadding(0, 24, 0, 24)
            val day = text.toIntOrNull()
            if (day != null) {
                val date = intArrayOf(year, month, day)
                // contentEquals against a null chosen is false, so no cell is selected until
                // setSingleDate or a click.
                cell.isSelected = date.contentEquals(chosen)
                cell.isActivated = day in marked
                cell.setBackgroundResource(R.drawable.diary_day)
                cell.setOnClickListener {
                    chosen = date
                    init()
                    chooseListener?.invoke(it, DateBean(date))
                }
            }
            row.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
