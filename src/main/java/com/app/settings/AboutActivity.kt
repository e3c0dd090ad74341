/*
 * Fills the shared subpage layout with the settings title bar and, below it, the app label and
 * version name on two lines.
 */
package com.app.settings

import android.os.Bundle
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.miratra.common.packageInfo
import com.th.wallpaper.flightfeather.R

/** 关于我们: the app's name and version. */
class AboutActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.settings_activity_subpage

    override fun initView(savedInstanceState: Bundle?) = settingsTitle("关于我们")

    override fun initData() {
        // A null versionName shows as an empty string after "版本号：".
        findViewById<TextView>(R.id.settings_text).text =
            "${packageManager.getApplicationLabel(applicationInfo)}\n版本号：${packageInfo().versionName ?: ""}"
    }
}
