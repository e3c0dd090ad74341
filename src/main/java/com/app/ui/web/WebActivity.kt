package com.app.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.ui.base.BaseActivity
import com.common.utils.LayoutUtil
import com.th.wallpaper.flightfeather.R

// 应用内网页：标题、返回按钮和WebView，地址和标题由WebUtils通过intent传入
class WebActivity : BaseActivity() {
    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
    }

    override fun setLayoutId(): Int {
        return R.layout.wallpaper_activity_web
    }

    override fun initView(savedInstanceState: Bundle?) {
        LayoutUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.wallpaper_web_title_bar))
        findViewById<TextView>(R.id.wallpaper_web_title).text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        findViewById<ImageView>(R.id.wallpaper_web_back).setOnClickListener {
            finish()
        }
        val webView = findViewById<WebView>(R.id.wallpaper_web_view)
        // Remote pages such as the ICP query site need scripts and DOM storage.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links open inside this screen instead of an outside browser.
        webView.webViewClient = WebViewClient()
    }

    override fun initData() {
        val url = intent.getStringExtra(EXTRA_URL)
        if (!url.isNullOrEmpty()) {
            findViewById<WebView>(R.id.wallpaper_web_view).loadUrl(url)
        }
    }
}
