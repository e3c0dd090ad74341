package com.app.settings

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.common.utils.LayoutUtil
import com.th.wallpaper.flightfeather.R

/** 设置子页一: shows its title only. */
class SettingsSubpageOneActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.settings_activity_subpage

    override fun initView(savedInstanceState: Bundle?) = settingsTitle("更多设置")

    override fun initData() {}
}

/** The settings pages' title bar (settings_title_bar): status-bar padding, [title] and back. */
internal fun Activity.settingsTitle(title: String) {
    LayoutUtil.setPaddingSmart(this, findViewById(R.id.hlfd))
    findViewById<TextView>(R.id.settings_title).text = title
    findViewById<View>(R.id.ccmbcte_rxszxn).setOnClickListener { finish() }
}
