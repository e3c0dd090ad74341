package com.app.ui.timer

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.th.wallpaper.flightfeather.R
import kotlinx.android.synthetic.main.timer_activity_time_set.*

// 来电时间选择页：当前秒数由"time"传入，确定后以结果码102返回"selectTime"
class TimeSetActivity : BaseActivity() {
    private val times = intArrayOf(5, 10, 15, 30, 60)
    private var selectTime = 5

    override fun setLayoutId(): Int {
        return R.layout.timer_activity_time_set
    }

    override fun initView(savedInstanceState: Bundle?) {
        selectTime = intent.getIntExtra("time", 5)
        timer_back.setOnClickListener {
            finish()
        }
        val density = resources.displayMetrics.density
        for (time in times) {
            val option = TextView(this)
            option.tag = time
            option.text = getString(R.string.timer_time_option, time)
            option.textSize = 16f
            option.gravity = Gravity.CENTER_VERTICAL
            option.setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
            option.setOnClickListener {
                selectTime = time
                markSelected()
            }
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (56 * density).toInt()
            )
            params.bottomMargin = density.toInt()
            timer_options.addView(option, params)
        }
        timer_confirm.setOnClickListener {
            setResult(102, Intent().putExtra("selectTime", selectTime))
            finish()
        }
    }

    override fun initData() {
        markSelected()
    }

    // 选中的一项换背景色和文字颜色
    private fun markSelected() {
        for (i in 0 until timer_options.childCount) {
            val option = timer_options.getChildAt(i) as TextView
            val chosen = option.tag == selectTime
            option.setBackgroundColor(getColor(if (chosen) R.color.timer_chosen_bg else R.color.timer_unchosen_bg))
            option.setTextColor(getColor(if (chosen) R.color.timer_accent else R.color.timer_text))
        }
    }
}
