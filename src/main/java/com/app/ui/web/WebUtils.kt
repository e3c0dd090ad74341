/*
 * Opens WebActivity and passes the url and title as the extras it reads.
 */
package com.app.ui.web

import android.app.Activity
import org.jetbrains.anko.startActivity

// 应用内网页；showWeb1打开随应用附带的协议 assets/<key>.html
object WebUtils {
    fun showWeb(activity: Activity, url: String, title: String) =
        activity.startActivity<WebActivity>("url" to url, "title" to title)

    fun showWeb1(activity: Activity, key: String, title: String, type: Int) =
        showWeb(activity, "file:///android_asset/$key.html", title)
}
