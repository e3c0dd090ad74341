/*
 * Shows one wallpaper category as a two-column image grid. The category name comes from the
 * "wallpaper_type" intent extra, which WallpaperFragment fills from a header's name. That name
 * becomes the title and picks which image set getWallpaperImage builds. initData fills the adapter
 * that initView creates, so it only has an effect after initView. Tapping an image requests an
 * interstitial and opens WallpaperDetailActivity for that bean.
 */
package com.prisanex.app.ui

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.miratra.common.loadInterstitial
import com.miratra.common.loadNative
import com.common.utils.LayoutUtil
import com.common.utils.SharedPrefs
import com.th.wallpaper.flightfeather.R
import com.app.ui.base.BaseActivity
import com.prisanex.app.ui.adapter.WallpaperListAdapter
import com.prisanex.app.ui.bean.WallpaperBean

import kotlinx.android.synthetic.main.ytcsb_shovkmr_cfhcwsk.*

// 继承自BaseActivity的壁纸分类列表页
class WallpaperCategoryActivity : BaseActivity() {
    private var wallpaperType = "城市风光"
    private var wallpaperListAdapter: WallpaperListAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.ytcsb_shovkmr_cfhcwsk
    }

    override fun onPause() {
        super.onPause()
        SharedPrefs["isFirst"] = true
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadNative(itmjvh)

        // Setting "is_wall" here makes WallpaperFragment.onResume load its native ad again when
        // the user comes back to it.
        SharedPrefs["is_wall"] = true
        LayoutUtil.setPaddingSmart(this, enqvu)
        LayoutUtil.darkMode(this, true)

        // The string template turns a missing extra into the text "null", which matches no branch
        // in getWallpaperImage, so the grid stays empty; the initial value is always replaced
        // here.
        wallpaperType = "${intent.getStringExtra("wallpaper_type")}"
        ngohb_yfsiqn.text = wallpaperType
        wsfhbf_kbnwse.setOnClickListener {
            finish()
        }
        iyfldxc?.layoutManager = GridLayoutManager(this, 2)
        wallpaperListAdapter = WallpaperListAdapter()
        // The interstitial callback is empty, so the detail screen opens at once without waiting
        // for the ad.
        wallpaperListAdapter?.setThen {
            loadInterstitial {}
            WallpaperDetailActivity.actionStart(this, it)
        }
        iyfldxc?.adapter = wallpaperListAdapter
    }

    override fun initData() {
        wallpaperListAdapter?.setList(getWallpaperImage())
    }

    private fun getWallpaperImage(): MutableList<WallpaperBean> {
        val wallpaperData = mutableListOf<WallpaperBean>()
        // A list is built only when the name exactly matches one of these five names, and each
        // match gives 18 beans. For example, "萌宠" with i = 3 gives type 1, id 3, an empty name and
        // a URL ending in Pet/3.jpg.
        when (wallpaperType) {
            "城市" -> for (i in 1..18) wallpaperData += WallpaperBean(
                0,
                i,
                "",
                "https://icon.wallpaper-cdn-a.example/wallpaper-20250403/City/$i.jpg"
            )

            "萌宠" -> for (i in 1..18) wallpaperData += WallpaperBean(
                1,
                i,
                "",
                "https://icon.wallpaper-cdn-a.example/wallpaper-20250403/Pet/$i.jpg"
            )

            "护眼" -> for (i in 1..18) wallpaperData += WallpaperBean(
                2,
                i,
                "",
                "https://icon.wallpaper-cdn-a.example/wallpaper-20250403/Eye Care/$i.jpg"
            )

            "美食" -> for (i in 1..18) wallpaperData += WallpaperBean(
                3,
                i,
                "",
                "https://icon.wallpaper-cdn-a.example/wallpaper-20250403/Food/$i.jpg"
            )

            "风景" -> for (i in 1..18) wallpaperData += WallpaperBean(
                4,
                i,
                "",
                "https://icon.wallpaper-cdn-a.example/wallpaper-20250403/Scenery/$i.jpg"
            )
        }
        return wallpaperData
    }
}
