/*
 * Builds its whole view in the constructor as a vertical white list: a title row, one row per
 * choice in list order, then a cancel row.
 */
package com.diarybook.app.diary.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

// A title, one row per choice (icon and/or name), then cancel; a row tap closes and calls onPick.
abstract class PickerDialog<T>(activity: Activity, title: String, choices: List<T>) : Dialog(activity) {

    /**
     * iconOf and nameOf are called here, before any subclass property is initialised, so overrides
     * may use only their argument.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        fun row(text: String?, icon: Int = 0, click: (() -> Unit)? = null) {
            val row = TextView(activity)
            row.text = text
            row.setPadding(48, 36, 48, 36)
            // An icon of 0 sets no drawable.
            row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
            // The title row gets no listener; cancel's empty action only dismisses the dialog.
            if (click != null) row.setOnClickListener {
                dismiss()
                click()
            }
            list.addView(row)
        }
        row(title)
        choices.forEach { bean -> row(nameOf(bean), iconOf(bean)) { onPick(bean) } }
        row("取消") {}
        setContentView(list)
    }

    open fun iconOf(bean: T) = 0

    open fun nameOf(bean: T): String? = null

    abstract fun onPick(bean: T)
}
