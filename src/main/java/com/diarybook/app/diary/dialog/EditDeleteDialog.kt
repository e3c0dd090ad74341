package com.diarybook.app.diary.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.TextView
import com.th.wallpaper.flightfeather.R

/**
 * 编辑或删除：选一项时 dismiss 并回调 onEdit() / onDelete()，取消只关闭。
 */
class EditDeleteDialog(activity: Activity) : Dialog(activity) {

    private var onSelectClickListener: OnSelectClickListener? = null

    interface OnSelectClickListener {
        fun onEdit()
        fun onDelete()
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.diary_dialog_edit_delete)
        findViewById<TextView>(R.id.diary_tv_choose_edit).setOnClickListener {
            dismiss()
            onSelectClickListener?.onEdit()
        }
        findViewById<TextView>(R.id.diary_tv_choose_delete).setOnClickListener {
            dismiss()
            onSelectClickListener?.onDelete()
        }
        findViewById<TextView>(R.id.diary_tv_choose_cancel).setOnClickListener {
            dismiss()
        }
    }

    fun setOnSelectClickListener(onSelectClickListener: OnSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener
    }
}
