/*
 * Asks before a diary is deleted; 删除 closes the dialog and then calls delete() on the listener,
 * while 取消 only closes it.
 */
package com.diarybook.app.diary.dialog

import android.app.Activity
import com.app.ui.base.ConfirmDialog

class DeleteConfirmDialog(activity: Activity) : ConfirmDialog(activity, "删除日记", "确定删除这篇日记吗？", "删除") {

    private var onSelectClickListence: OnSelectClickListence? = null

    interface OnSelectClickListence {
        fun delete()
    }

    fun setOnSelectClickListence(onSelectClickListence: OnSelectClickListence) {
        this.onSelectClickListence = onSelectClickListence
    }

    /**
     * With no listener set, 删除 only closes the dialog.
     */
    override fun onSure() {
        onSelectClickListence?.delete()
    }
}
