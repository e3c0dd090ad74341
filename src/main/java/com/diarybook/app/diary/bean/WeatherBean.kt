/*
 * Pairs a weather icon resource with its name, saved as "icon" and "name".
 */
package com.diarybook.app.diary.bean

class WeatherBean(var iconId: Int, var name: String)
