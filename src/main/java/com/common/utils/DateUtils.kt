package com.common.utils

import java.util.Calendar

object DateUtils {

    private val weeks = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /** The weekday of a date whose month runs from 1 to 12. */
    fun getWeek(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
