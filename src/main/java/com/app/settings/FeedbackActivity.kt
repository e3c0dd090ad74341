/*
 * Collects feedback text and hands it to another app through the system share chooser; the page
 * closes as soon as the chooser is launched.
 */
package com.app.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.app.ui.base.BaseActivity
import com.th.wallpaper.flightfeather.R

/** 意见反馈: empty text is refused; otherwise the text is handed on with ACTION_SEND. */
class FeedbackActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.settings_activity_feedback

    override fun initView(savedInstanceState: Bundle?) = settingsTitle("意见反馈")

    override fun initData() {
        findViewById<View>(R.id.settings_feedback_send).setOnClickListener {
            // Trimmed first, so input of only spaces or newlines counts as empty and gets the
            // toast.
            val text = findViewById<EditText>(R.id.settings_feedback_input).text.toString().trim()
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
            } else {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                startActivity(Intent.createChooser(send, "意见反馈"))
                // Runs right after the chooser starts, so the page closes whether or not anything
                // is sent.
                finish()
            }
        }
    }
}
