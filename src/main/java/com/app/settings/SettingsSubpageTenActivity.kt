/*
 * Shows the shared subpage layout with the title "常见问题" and a back button, and loads no data.
 */
package com.app.settings

import android.os.Bundle
import com.app.ui.base.BaseActivity
import com.th.wallpaper.flightfeather.R

/** 设置子页十: shows its title only. */
class SettingsSubpageTenActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.settings_activity_subpage

    override fun initView(savedInstanceState: Bundle?) = settingsTitle("常见问题")

    override fun initData() {}
}
