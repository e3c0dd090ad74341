package com.diarybook.app.diary.bean

// 心情：图标资源与名称
class FeelBean(var iconId: Int, var name: String)
