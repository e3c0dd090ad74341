/*
 * Lists three weathers, each row showing its icon and name; the tapped WeatherBean goes to
 * select() after the dialog closes, and with no listener set a tap only closes it.
 */
package com.diarybook.app.diary.dialog

import android.app.Activity
import com.diarybook.app.diary.bean.WeatherBean
import com.th.wallpaper.flightfeather.R

class WeatherPickerDialog(activity: Activity) : PickerDialog<WeatherBean>(
    activity, "选择天气", listOf(
        WeatherBean(R.mipmap.oefdsym_aydgmoi, "晴天"),
        WeatherBean(R.mipmap.diary_weather_cloudy, "多云"),
        WeatherBean(R.mipmap.diary_weather_rain, "下雨")
    )
) {

    private var onSelectClickListence: OnSelectClickListence? = null

    interface OnSelectClickListence {
        fun select(bean: WeatherBean)
    }

    fun setOnSelectClickListence(onSelectClickListence: OnSelectClickListence) {
        this.onSelectClickListence = onSelectClickListence
    }

    /**
     * Both overrides read only the bean, because PickerDialog calls them from its constructor
     * before this class's fields are set.
     */
    override fun iconOf(bean: WeatherBean) = bean.iconId

    override fun nameOf(bean: WeatherBean) = bean.name

    override fun onPick(bean: WeatherBean) {
        onSelectClickListence?.select(bean)
    }
}
