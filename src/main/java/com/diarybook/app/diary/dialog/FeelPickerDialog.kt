/*
 * Lists three moods, each row showing its icon and name; tapping one closes the dialog and passes
 * that FeelBean to select(). The cancel row closes the dialog without a call.
 */
package com.diarybook.app.diary.dialog

import android.app.Activity
import com.diarybook.app.diary.bean.FeelBean
import com.th.wallpaper.flightfeather.R

class FeelPickerDialog(activity: Activity) : PickerDialog<FeelBean>(
    activity, "选择心情", listOf(
        FeelBean(R.mipmap.mqckw_geio, "幸福"),
        FeelBean(R.mipmap.diary_feel_glad, "开心"),
        FeelBean(R.mipmap.diary_feel_calm, "平静")
    )
) {

    private var onSelectClickListence: OnSelectClickListence? = null

    interface OnSelectClickListence {
        fun select(bean: FeelBean)
    }

    fun setOnSelectClickListence(onSelectClickListence: OnSelectClickListence) {
        this.onSelectClickListence = onSelectClickListence
    }

    /**
     * These read only the bean, which matters because PickerDialog calls them during construction,
     * before this class's fields exist.
     */
    override fun iconOf(bean: FeelBean) = bean.iconId

    override fun nameOf(bean: FeelBean) = bean.name

    override fun onPick(bean: FeelBean) {
        onSelectClickListence?.select(bean)
    }
}
