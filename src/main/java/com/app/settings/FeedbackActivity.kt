package com.app.settings

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.app.ui.base.BaseActivity
import com.common.utils.LayoutUtil
import com.th.wallpaper.flightfeather.R

/**
 * 意见反馈: empty text is refused; otherwise the text is handed on with ACTION_SEND and the
 * screen closes.
 */
class FeedbackActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.settings_activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        LayoutUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.settings_title_bar))
        findViewById<TextView>(R.id.settings_title).setText(R.string.settings_feedback)
        findViewById<ImageView>(R.id.settings_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.settings_feedback_send).setOnClickListener { send() }
    }

    override fun initData() {}

    private fun send() {
        val text = findViewById<EditText>(R.id.settings_feedback_input).text.toString().trim()
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.settings_feedback_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.settings_feedback)))
        Toast.makeText(this, R.string.settings_feedback_thanks, Toast.LENGTH_SHORT).show()
        finish()
    }
}
