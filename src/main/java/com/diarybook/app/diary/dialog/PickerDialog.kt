package com.diarybook.app.diary.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.th.wallpaper.flightfeather.R

/**
 * A list of fixed choices, each an icon and an optional name: a tap closes the dialog and calls onPick,
 * cancel only closes.
 */
abstract class PickerDialog<T>(activity: Activity, title: String, choices: List<T>) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.diary_dialog_picker)
        findViewById<TextView>(R.id.diary_tv_picker_title).text = title
        val container = findViewById<LinearLayout>(R.id.diary_ll_choices)
        choices.forEach { bean ->
            val row = LayoutInflater.from(context).inflate(R.layout.diary_item_choice, container, false)
            row.findViewById<ImageView>(R.id.diary_iv_choice).setImageResource(iconOf(bean))
            val name = row.findViewById<TextView>(R.id.diary_tv_choice)
            name.text = nameOf(bean)
            if (name.text.isEmpty()) name.visibility = View.GONE
            row.setOnClickListener {
                dismiss()
                onPick(bean)
            }
            container.addView(row)
        }
        findViewById<TextView>(R.id.diary_tv_picker_cancel).setOnClickListener {
            dismiss()
        }
    }

    abstract fun iconOf(bean: T): Int

    open fun nameOf(bean: T): String? = null

    abstract fun onPick(bean: T)
}
