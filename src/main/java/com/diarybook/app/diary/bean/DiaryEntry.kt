package com.diarybook.app.diary.bean

/**
 * One diary: id 0 marks an entry that is not saved yet; time is [year, month (1-12), day].
 */
class DiaryEntry(
    var id: Int = 0,
    var time: IntArray? = null,
    var title: String? = null,
    var content: String? = null,
    var weatherBean: WeatherBean? = null,
    var feelBean: FeelBean? = null,
    var imageBean: ImageBean? = null
)
