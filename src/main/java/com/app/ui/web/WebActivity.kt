/*
 * Shows a titled web page whose url and title come from the intent extras, with JavaScript and DOM
 * storage turned on.
 */
package com.app.ui.web

import android.os.Bundle
import android.webkit.WebViewClient
import com.app.ui.base.BaseActivity
import com.th.wallpaper.flightfeather.R
import kotlinx.android.synthetic.main.wallpaper_activity_web.*

class WebActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.wallpaper_activity_web

    override fun initView(savedInstanceState: Bundle?) {
        wallpaper_web_title.text = intent.getStringExtra("title")
        wallpaper_web_view.settings.javaScriptEnabled = true
        wallpaper_web_view.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        wallpaper_web_view.webViewClient = WebViewClient()
    }

    override fun initData() {
        wallpaper_web_view.loadUrl(intent.getStringExtra("url")!!)
    }
}
