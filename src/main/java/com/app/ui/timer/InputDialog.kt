package com.app.ui.timer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.app.ui.base.ConfirmDialog
import com.th.wallpaper.flightfeather.R

/** Asks for one line of text: type 0 the caller's name or number, type 1 the message text. */
class InputDialog(activity: Activity, type: Int) :
    ConfirmDialog(activity, if (type == 0) "请输入来电人姓名或号码" else "请输入短信内容", "", "确定") {
    private val edit = EditText(context)
    private var linstener: Linstener? = null

    interface Linstener {
        fun onSure(content: String?)
    }

    init {
        (findViewById<View>(R.id.dialog_title).parent as ViewGroup).addView(edit, 2)
    }

    fun setSureListener(l: Linstener) {
        linstener = l
    }

    override fun onSure() {
        linstener?.onSure(edit.text.toString())
    }
}
