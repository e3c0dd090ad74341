package com.app.ui.timer

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.th.wallpaper.flightfeather.R
import kotlinx.android.synthetic.main.timer_activity_style_set.*

// 来电样式选择页：当前样式由"style"传入（一位数），确定后以结果码103返回"selectStyle"
class StyleSetActivity : BaseActivity() {
    private val styleImages = intArrayOf(
        R.drawable.timer_style_1,
        R.drawable.timer_style_2,
        R.drawable.timer_style_3,
        R.drawable.timer_style_4
    )
    private var selectStyle = 1

    override fun setLayoutId(): Int {
        return R.layout.timer_activity_style_set
    }

    override fun initView(savedInstanceState: Bundle?) {
        selectStyle = intent.getIntExtra("style", 1)
        timer_back.setOnClickListener {
            finish()
        }
        val density = resources.displayMetrics.density
        for (index in styleImages.indices) {
            val style = index + 1
            val option = LinearLayout(this)
            option.tag = style
            option.orientation = LinearLayout.HORIZONTAL
            option.gravity = Gravity.CENTER_VERTICAL
            option.setPadding((16 * density).toInt(), (8 * density).toInt(), (16 * density).toInt(), (8 * density).toInt())
            val image = ImageView(this)
            image.setImageResource(styleImages[index])
            option.addView(image, LinearLayout.LayoutParams((48 * density).toInt(), (48 * density).toInt()))
            val label = TextView(this)
            label.text = getString(R.string.timer_style_option, style)
            label.textSize = 16f
            val labelParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            labelParams.leftMargin = (16 * density).toInt()
            option.addView(label, labelParams)
            option.setOnClickListener {
                selectStyle = style
                markSelected()
            }
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.bottomMargin = density.toInt()
            timer_options.addView(option, params)
        }
        timer_confirm.setOnClickListener {
            setResult(103, Intent().putExtra("selectStyle", selectStyle))
            finish()
        }
    }

    override fun initData() {
        markSelected()
    }

    // 选中的一项换背景色和文字颜色
    private fun markSelected() {
        for (i in 0 until timer_options.childCount) {
            val option = timer_options.getChildAt(i) as LinearLayout
            val chosen = option.tag == selectStyle
            option.setBackgroundColor(getColor(if (chosen) R.color.timer_chosen_bg else R.color.timer_unchosen_bg))
            (option.getChildAt(1) as TextView).setTextColor(getColor(if (chosen) R.color.timer_accent else R.color.timer_text))
        }
    }
}
