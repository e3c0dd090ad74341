/*
 * Lists three backgrounds as rows with icons only, because nameOf is not overridden and returns
 * null; the tapped ImageBean goes to select() after the dialog closes.
 */
package com.diarybook.app.diary.dialog

import android.app.Activity
import com.diarybook.app.diary.bean.ImageBean
import com.th.wallpaper.flightfeather.R

class ImagePickerDialog(activity: Activity) : PickerDialog<ImageBean>(
    activity, "选择背景", listOf(
        ImageBean(R.mipmap.usviz_tbccxz),
        ImageBean(R.mipmap.diary_bg_sky),
        ImageBean(R.mipmap.diary_bg_grass)
    )
) {

    private var onSelectClickListence: OnSelectClickListence? = null

    interface OnSelectClickListence {
        fun select(bean: ImageBean)
    }

    fun setOnSelectClickListence(onSelectClickListence: OnSelectClickListence) {
        this.onSelectClickListence = onSelectClickListence
    }

    /**
     * Called during PickerDialog's constructor, so it must not depend on this class's fields.
     */
    override fun iconOf(bean: ImageBean) = bean.iconId

    override fun onPick(bean: ImageBean) {
        onSelectClickListence?.select(bean)
    }
}
