/*
 * Offers 编辑 and 删除 as picker rows without icons, and forwards the tapped row to the listener after
 * the dialog closes.
 */
package com.diarybook.app.diary.dialog

import android.app.Activity

class EditDeleteDialog(activity: Activity) : PickerDialog<String>(activity, "请选择操作", listOf("编辑", "删除")) {

    private var onSelectClickListener: OnSelectClickListener? = null

    interface OnSelectClickListener {
        fun onEdit()
        fun onDelete()
    }

    fun setOnSelectClickListener(onSelectClickListener: OnSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener
    }

    override fun nameOf(bean: String) = bean

    override fun onPick(bean: String) {
        // Any row other than "编辑" counts as delete; only the two strings above reach this method.
        if (bean == "编辑") onSelectClickListener?.onEdit() else onSelectClickListener?.onDelete()
    }
}
