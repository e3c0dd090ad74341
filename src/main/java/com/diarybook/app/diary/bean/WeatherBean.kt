package com.diarybook.app.diary.bean

// 天气：图标资源与名称
class WeatherBean(var iconId: Int, var name: String)
