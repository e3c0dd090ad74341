/*
 * Confirms leaving an unsaved diary; 退出 closes the dialog and then calls out() on the listener,
 * while 取消 only closes it.
 */
package com.diarybook.app.diary.dialog

import android.app.Activity
import com.app.ui.base.ConfirmDialog

class ExitConfirmDialog(activity: Activity) : ConfirmDialog(activity, "退出编辑", "日记还没有保存，确定退出吗？", "退出") {

    private var onSelectClickListence: OnSelectClickListence? = null

    interface OnSelectClickListence {
        fun out()
    }

    fun setOnSelectClickListence(onSelectClickListence: OnSelectClickListence) {
        this.onSelectClickListence = onSelectClickListence
    }

    override fun onSure() {
        // When no listener is set, nothing happens beyond closing.
        onSelectClickListence?.out()
    }
}
