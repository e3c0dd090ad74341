package com.app.ui.timer

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.th.wallpaper.flightfeather.R

/**
 * Asks for one line of text: type 0 the caller's name or number, type 1 the message text.
 * Sure dismisses the dialog and hands the text to the listener.
 */
class InputDialog(activity: Activity, type: Int) : Dialog(activity) {
    private var linstener: Linstener? = null

    interface Linstener {
        fun onSure(content: String?)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.timer_dialog_input)
        findViewById<TextView>(R.id.timer_input_title).setText(
            if (type == 0) R.string.timer_input_caller_title else R.string.timer_input_message_title
        )
        val edit = findViewById<EditText>(R.id.timer_input_edit)
        findViewById<TextView>(R.id.timer_input_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.timer_input_sure).setOnClickListener {
            dismiss()
            linstener?.onSure(edit.text.toString())
        }
    }

    fun setSureListener(l: Linstener) {
        linstener = l
    }
}
