/*
 * Holds one diary's data; DiaryRepository matches entries by id and needs time to be non-null when
 * saving.
 */
package com.diarybook.app.diary.bean

class DiaryEntry(
    var id: Int = 0,
    var time: IntArray? = null,
    var title: String? = null,
    var content: String? = null,
    var weatherBean: WeatherBean? = null,
    var feelBean: FeelBean? = null,
    var imageBean: ImageBean? = null
)
