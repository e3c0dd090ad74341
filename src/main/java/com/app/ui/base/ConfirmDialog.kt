package com.app.ui.base

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import com.th.wallpaper.flightfeather.R

/**
 * The app's plain dialog: a title, a message, then cancel and sure. Either button closes it first;
 * a null button text leaves that button out.
 */
open class ConfirmDialog(
    activity: Activity,
    title: String,
    message: String,
    sure: String?,
    cancel: String? = "取消"
) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.dialog_title).text = title
        findViewById<TextView>(R.id.dialog_message).text = message
        button(R.id.dialog_sure, sure) { onSure() }
        button(R.id.dialog_cancel, cancel) { onCancel() }
    }

    private fun button(id: Int, text: String?, action: () -> Unit) {
        val view = findViewById<TextView>(id)
        if (text == null) view.visibility = View.GONE
        view.text = text
        view.setOnClickListener {
            dismiss()
            action()
        }
    }

    open fun onSure() {}

    open fun onCancel() {}
}
