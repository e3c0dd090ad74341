package com.app.ui.web

import android.app.Activity
import android.content.Intent

// 打开应用内网页页面
object WebUtils {
    // Opens WebActivity on [url] with [title] in its title bar.
    fun showWeb(activity: Activity, url: String, title: String) {
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra(WebActivity.EXTRA_URL, url)
        intent.putExtra(WebActivity.EXTRA_TITLE, title)
        activity.startActivity(intent)
    }

    // Opens the agreement document [key] shipped as assets/<key>.html (user_agreement,
    // privacy_agreement, sdk_list_agreement, detailed_list_agreement). Every document is the same
    // for each [type], so type does not change the page.
    fun showWeb1(activity: Activity, key: String, title: String, type: Int) {
        showWeb(activity, "file:///android_asset/$key.html", title)
    }
}
