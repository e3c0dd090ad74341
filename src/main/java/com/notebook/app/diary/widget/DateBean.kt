/*
 * Holds a chosen date as year, month and day, as CalendarView builds it.
 */
package com.notebook.app.diary.widget

class DateBean(var solar: IntArray)
