package com.app.settings

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.common.utils.LayoutUtil
import com.th.wallpaper.flightfeather.R

/**
 * 设置子页十: shows its title only.
 */
class SettingsSubpageTenActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.settings_activity_subpage

    override fun initView(savedInstanceState: Bundle?) {
        LayoutUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.settings_title_bar))
        findViewById<TextView>(R.id.settings_title).setText(R.string.settings_subpage_ten)
        findViewById<ImageView>(R.id.settings_back).setOnClickListener { finish() }
    }

    override fun initData() {}
}
