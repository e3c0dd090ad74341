package com.app.ui.timer

import com.th.wallpaper.flightfeather.R

// 来电样式选择页：当前样式由"style"传入（一位数），确定后以结果码103返回"selectStyle"
class StyleSetActivity : ChoiceActivity(
    "style", 103, "selectStyle", "来电样式%d", intArrayOf(1, 2, 3, 4), PICTURES
) {
    companion object {
        /** Style N's picture, at N - 1; TimerManager's incoming call shows it too. */
        val PICTURES =
            intArrayOf(R.drawable.timer_style_1, R.drawable.timer_style_2, R.drawable.timer_style_3, R.drawable.timer_style_4)
    }
}
