package com.diarybook.app.diary.data

import android.content.Context
import com.diarybook.app.diary.bean.DiaryEntry
import com.diarybook.app.diary.bean.FeelBean
import com.diarybook.app.diary.bean.ImageBean
import com.diarybook.app.diary.bean.WeatherBean
import com.prisanex.app.TimerApplication
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * The diaries, kept as JSON in a file of the app's storage so they survive a restart. Every read
 * goes to the file, so the list always matches what is stored. Icons are stored by resource name
 * (with the id as a fallback) so they still resolve after a rebuild.
 */
object DiaryRepository {

    private const val FILE_NAME = "diary_list.json"

    // 全部日记（JVM 名与 getDiaryList() 区分）
    @get:JvmName("diaryList")
    val diaryList: MutableList<DiaryEntry>
        get() = load()

    fun getDiaryList(): MutableList<DiaryEntry> {
        return diaryList
    }

    /**
     * Adds the entry, or replaces the stored entry with the same id.
     */
    fun insertDiary(entry: DiaryEntry) {
        val list = load()
        val index = list.indexOfFirst { it.id == entry.id }
        if (index >= 0) {
            list[index] = entry
        } else {
            list.add(entry)
        }
        save(list)
    }

    /**
     * Removes the stored entry with the entry's id.
     */
    fun deleteDiaryList(entry: DiaryEntry) {
        val list = load()
        if (list.removeAll { it.id == entry.id }) {
            save(list)
        }
    }

    private fun context(): Context = TimerApplication.CONTEXT

    private fun file(): File = File(context().filesDir, FILE_NAME)

    @Synchronized
    private fun load(): MutableList<DiaryEntry> {
        val list = ArrayList<DiaryEntry>()
        val file = file()
        if (!file.exists()) {
            return list
        }
        try {
            val array = JSONArray(file.readText())
            for (i in 0 until array.length()) {
                list.add(fromJson(array.getJSONObject(i)))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return list
    }

    @Synchronized
    private fun save(list: List<DiaryEntry>) {
        val array = JSONArray()
        list.forEach { array.put(toJson(it)) }
        file().writeText(array.toString())
    }

    private fun toJson(entry: DiaryEntry): JSONObject {
        val json = JSONObject()
        json.put("id", entry.id)
        entry.time?.let { time ->
            val array = JSONArray()
            time.forEach { array.put(it) }
            json.put("time", array)
        }
        json.put("title", entry.title)
        json.put("content", entry.content)
        entry.weatherBean?.let {
            json.put("weather", iconJson(it.iconId).put("name", it.name))
        }
        entry.feelBean?.let {
            json.put("feel", iconJson(it.iconId).put("name", it.name))
        }
        entry.imageBean?.let {
            json.put("image", iconJson(it.iconId))
        }
        return json
    }

    private fun fromJson(json: JSONObject): DiaryEntry {
        val entry = DiaryEntry(id = json.optInt("id"))
        json.optJSONArray("time")?.let { array ->
            entry.time = IntArray(array.length()) { array.getInt(it) }
        }
        entry.title = if (json.has("title")) json.getString("title") else null
        entry.content = if (json.has("content")) json.getString("content") else null
        json.optJSONObject("weather")?.let {
            entry.weatherBean = WeatherBean(iconId(it), it.optString("name"))
        }
        json.optJSONObject("feel")?.let {
            entry.feelBean = FeelBean(iconId(it), it.optString("name"))
        }
        json.optJSONObject("image")?.let {
            entry.imageBean = ImageBean(iconId(it))
        }
        return entry
    }

    private fun iconJson(iconId: Int): JSONObject {
        val json = JSONObject()
        json.put("icon", iconId)
        try {
            json.put("icon_name", context().resources.getResourceName(iconId))
        } catch (e: Exception) {
            // 找不到资源名时只保存 id
        }
        return json
    }

    private fun iconId(json: JSONObject): Int {
        val name = json.optString("icon_name")
        if (name.isNotEmpty()) {
            val id = context().resources.getIdentifier(name, null, null)
            if (id != 0) {
                return id
            }
        }
        return json.optInt("icon")
    }
}
