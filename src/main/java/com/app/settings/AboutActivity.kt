package com.app.settings

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.common.utils.LayoutUtil
import com.miratra.common.packageInfo
import com.th.wallpaper.flightfeather.R

/**
 * 关于我们: the app's name and version, read from the package manager.
 */
class AboutActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.settings_activity_about

    override fun initView(savedInstanceState: Bundle?) {
        LayoutUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.settings_title_bar))
        findViewById<TextView>(R.id.settings_title).setText(R.string.settings_about)
        findViewById<ImageView>(R.id.settings_back).setOnClickListener { finish() }
    }

    override fun initData() {
        findViewById<TextView>(R.id.settings_about_name).text =
            packageManager.getApplicationLabel(applicationInfo)
        findViewById<TextView>(R.id.settings_about_version).text =
            getString(R.string.settings_version, packageInfo().versionName ?: "")
    }
}
