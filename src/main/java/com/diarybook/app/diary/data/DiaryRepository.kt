/*
 * Keeps all diaries in one JSON array file. Each read parses the whole file, and each write
 * rebuilds the file from the list and overwrites it. Entries are identified by id.
 */
package com.diarybook.app.diary.data

import com.diarybook.app.diary.bean.DiaryEntry
import com.diarybook.app.diary.bean.FeelBean
import com.diarybook.app.diary.bean.ImageBean
import com.diarybook.app.diary.bean.WeatherBean
import com.prisanex.app.TimerApplication
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

// The diaries as JSON in the app's files; every read goes to the file.
object DiaryRepository {

    private val file get() = File(TimerApplication.CONTEXT.filesDir, "diary_list.json")

    /**
     * Names the getter "diaryList" on the JVM so it does not clash with getDiaryList() below.
     */
    @get:JvmName("diaryList")
    val diaryList: MutableList<DiaryEntry>
        get() {
            // A missing file reads as an empty list; malformed JSON, or a missing "id" or "time",
            // throws.
            val array = if (file.exists()) JSONArray(file.readText()) else JSONArray()
            return MutableList(array.length()) { i ->
                val o = array.getJSONObject(i)
                DiaryEntry(
                    o.getInt("id"),
                    o.getJSONArray("time").let { t -> IntArray(t.length()) { t.getInt(it) } },
                    o.optString("title"),
                    o.optString("content"),
                    o.optJSONObject("weather")?.let { WeatherBean(it.getInt("icon"), it.getString("name")) },
                    o.optJSONObject("feel")?.let { FeelBean(it.getInt("icon"), it.getString("name")) },
                    if (o.has("image")) ImageBean(o.getInt("image")) else null
                )
            }
        }

    fun getDiaryList(): MutableList<DiaryEntry> = diaryList

    fun insertDiary(entry: DiaryEntry) {
        val list = diaryList
        val index = list.indexOfFirst { it.id == entry.id }
        // The first entry with the same id is replaced in place; otherwise the new entry is
        // appended at the end.
        if (index >= 0) list[index] = entry else list.add(entry)
        save(list)
    }

    /**
     * Removes every entry with that id.
     */
    fun deleteDiaryList(entry: DiaryEntry) = save(diaryList.filter { it.id != entry.id })

    /**
     * put with a null value leaves the key out. A null weather, feel or image therefore reads back
     * as null, and a null title or content reads back as "".
     */
    private fun save(list: List<DiaryEntry>) = file.writeText(JSONArray(list.map {
        JSONObject().put("id", it.id).put("time", JSONArray(it.time!!.toList()))
            .put("title", it.title).put("content", it.content)
            .put("weather", it.weatherBean?.let { w -> JSONObject().put("icon", w.iconId).put("name", w.name) })
            .put("feel", it.feelBean?.let { f -> JSONObject().put("icon", f.iconId).put("name", f.name) })
            .put("image", it.imageBean?.iconId)
    }).toString())
}
