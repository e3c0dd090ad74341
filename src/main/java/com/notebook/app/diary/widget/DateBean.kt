package com.notebook.app.diary.widget

/**
 * A day chosen on CalendarView: solar is [year, month (1-12), day].
 */
class DateBean(var solar: IntArray)
