package com.notebook.app.diary.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.diarybook.app.diary.data.DiaryRepository
import com.ralrazo.diary.ui.data.CalendarUtils
import com.th.wallpaper.flightfeather.R
import java.util.Calendar

/**
 * A month grid: a row of weekday names (Sunday first) and up to six rows of seven day cells.
 * Every day cell is a TextView showing the day number with the tag "year.month.day"; the chosen
 * day is selected (filled background), and days that hold diaries are activated (a dot below).
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // 当前显示的年月
    private var year: Int
    private var month: Int

    // 选中的日期 [年, 月, 日]
    private var singleDate: IntArray? = null

    private var singleChooseListener: ((view: View, date: DateBean) -> Unit)? = null
    private var pagerChangeListener: ((position: Int, date: IntArray?) -> Unit)? = null

    private val dayRows = ArrayList<LinearLayout>()
    private val dayViews = ArrayList<TextView>()

    init {
        orientation = VERTICAL
        val today = CalendarUtils.getCurrentDate()
        year = today[0]
        month = today[1]
    }

    /**
     * The month shown first, as "year.month".
     */
    fun setInitDate(date: String): CalendarView {
        val parts = parse(date)
        if (parts.size >= 2) {
            year = parts[0]
            month = parts[1]
        }
        return this
    }

    /**
     * The day chosen first, as "year.month.day".
     */
    fun setSingleDate(date: String): CalendarView {
        val parts = parse(date)
        if (parts.size >= 3) {
            singleDate = intArrayOf(parts[0], parts[1], parts[2])
        }
        return this
    }

    /**
     * Builds the grid once and draws the month.
     */
    fun init() {
        if (dayViews.isEmpty()) {
            buildGrid()
        }
        drawMonth()
    }

    // 上一月
    fun lastMonth() {
        if (month == 1) {
            year--
            month = 12
        } else {
            month--
        }
        pageChanged()
    }

    // 下一月
    fun nextMonth() {
        if (month == 12) {
            year++
            month = 1
        } else {
            month++
        }
        pageChanged()
    }

    fun setOnSingleChooseListener(listener: (view: View, date: DateBean) -> Unit) {
        singleChooseListener = listener
    }

    fun setOnPagerChangeListener(listener: (position: Int, date: IntArray?) -> Unit) {
        pagerChangeListener = listener
    }

    /**
     * Redraws the month, so the marks follow the stored diaries.
     */
    fun refreshDay() {
        init()
    }

    private fun pageChanged() {
        init()
        // 页码：自 1900 年 1 月起的月数
        pagerChangeListener?.invoke((year - 1900) * 12 + month - 1, intArrayOf(year, month))
    }

    private fun parse(date: String): List<Int> {
        return date.split(".").mapNotNull { it.trim().toIntOrNull() }
    }

    private fun dp(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics
        ).toInt()
    }

    private fun buildGrid() {
        val header = LinearLayout(context)
        header.orientation = HORIZONTAL
        resources.getStringArray(R.array.diary_week_names).forEach { name ->
            val cell = TextView(context)
            cell.text = name
            cell.gravity = Gravity.CENTER
            cell.setTextColor(resources.getColor(R.color.diary_text_hint))
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            header.addView(cell, LayoutParams(0, dp(32), 1f))
        }
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        for (r in 0 until 6) {
            val row = LinearLayout(context)
            row.orientation = HORIZONTAL
            for (c in 0 until 7) {
                val cell = TextView(context)
                cell.gravity = Gravity.CENTER
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                cell.setOnClickListener { onDayClick(it) }
                row.addView(cell, LayoutParams(0, dp(44), 1f))
                dayViews.add(cell)
            }
            dayRows.add(row)
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    private fun drawMonth() {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        val offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // 有日记的日期
        val marked = DiaryRepository.getDiaryList().mapNotNull { it.time }
            .filter { it.size >= 3 && it[0] == year && it[1] == month }
            .map { it[2] }
            .toSet()
        val chosen = singleDate
        dayViews.forEachIndexed { index, cell ->
            val day = index - offset + 1
            if (day in 1..days) {
                val isChosen = chosen != null && chosen.size >= 3 &&
                        chosen[0] == year && chosen[1] == month && chosen[2] == day
                val isMarked = marked.contains(day)
                cell.text = day.toString()
                cell.tag = "$year.$month.$day"
                cell.isClickable = true
                cell.isSelected = isChosen
                cell.isActivated = isMarked
                cell.setTextColor(
                    if (isChosen) Color.WHITE else resources.getColor(R.color.diary_text_main)
                )
                cell.setBackgroundResource(if (isChosen) R.drawable.diary_day_selected else 0)
                cell.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, if (isMarked) R.drawable.diary_day_dot else 0
                )
            } else {
                cell.text = ""
                cell.tag = null
                cell.isClickable = false
                cell.isSelected = false
                cell.isActivated = false
                cell.setBackgroundResource(0)
                cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        // 不需要的行隐藏
        dayRows.forEachIndexed { r, row ->
            row.visibility = if (r * 7 < offset + days) View.VISIBLE else View.GONE
        }
    }

    private fun onDayClick(view: View) {
        val tag = view.tag as? String ?: return
        val parts = parse(tag)
        if (parts.size < 3) {
            return
        }
        singleDate = intArrayOf(parts[0], parts[1], parts[2])
        drawMonth()
        singleChooseListener?.invoke(view, DateBean(intArrayOf(parts[0], parts[1], parts[2])))
    }
}
