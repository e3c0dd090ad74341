/*
 * Builds a radio list from numbered choices, checks the one passed in, and on confirm returns the
 * checked number through setResult; TimeSetActivity uses it for seconds.
 */
package com.app.ui.timer

import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import com.app.ui.base.BaseActivity
import com.th.wallpaper.flightfeather.R
import kotlinx.android.synthetic.main.timer_activity_set.*

// 来电时间选择页：当前秒数由"time"传入，确定后以结果码102返回"selectTime"
class TimeSetActivity : ChoiceActivity("time", 102, "selectTime", "%ds后", intArrayOf(5, 10, 15, 30, 60))

/** A list of numbered choices with the extra [key] checked; confirm returns the chosen one as [result]. */
abstract class ChoiceActivity(
    private val key: String,
    private val code: Int,
    private val result: String,
    private val label: String,
    private val choices: IntArray,
    private val images: IntArray? = null
) : BaseActivity() {
    // Holds the checked value rather than its index, because each button's id is its value.
    private var chosen = 0

    override fun setLayoutId() = R.layout.timer_activity_set

    override fun initView(savedInstanceState: Bundle?) {
        for ((i, n) in choices.withIndex()) {
            val button = RadioButton(this)
            // For example, the choice 30 becomes a button with id 30 and the text "30s后" from the
            // label format.
            button.id = n
            button.text = label.format(n)
            images?.let { button.setCompoundDrawablesWithIntrinsicBounds(0, 0, it[i], 0) }
            timer_options.addView(button)
        }
        timer_options.setOnCheckedChangeListener { _, id -> chosen = id }
        // Without the extra, the first choice is checked, for example 5 on the time page.
        chosen = intent.getIntExtra(key, choices[0])
        timer_options.check(chosen)
        timer_confirm.setOnClickListener {
            setResult(code, Intent().putExtra(result, chosen))
            finish()
        }
    }

    override fun initData() {}
}
