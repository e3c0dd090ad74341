/*
 * Home tab that lists five wallpaper categories in a three-column grid, each as a header bean
 * followed by three preview images. Tapping a header opens WallpaperCategoryActivity with that
 * header's name, and tapping an image opens WallpaperDetailActivity. Both taps, and the settings
 * icon, navigate only inside the loadInterstitialBz callback. An underlined text link opens the
 * filing-record web page after loadInterstitial. A native ad loads in onResume only while the
 * shared "is_wall" flag is true; initView sets that flag and so does WallpaperCategoryActivity.
 */
package com.prisanex.app.ui

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miratra.common.loadInterstitial
import com.miratra.common.loadInterstitialBz
import com.miratra.common.loadNative
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtil
import com.common.utils.SharedPrefs
import com.th.wallpaper.flightfeather.R
import com.app.ui.base.BaseFragment
import com.app.settings.SettingsActivity
import com.prisanex.app.ui.adapter.WallpaperAdapter
import com.prisanex.app.ui.bean.WallpaperBean
import com.app.ui.web.WebUtils

import org.jetbrains.anko.startActivity

// 继承自BaseFragment，按分类展示壁纸列表
class WallpaperFragment : BaseFragment() {
    private var wallpaperAdapter: WallpaperAdapter? = null

    override fun setLayoutResId(): Int {
        return R.layout.wigaep_yxencv
    }

    /**
     * Left empty because the list is built and handed to the adapter in initView.
     */
    override fun initData() {

    }

    override fun initView() {
        SharedPrefs["is_wall"] = true
        LayoutUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.cypzorn_fpphrj))
        LayoutUtil.darkMode(requireActivity(), true)
        requireView().findViewById<RecyclerView>(R.id.kmmc_asdk)?.layoutManager =
            GridLayoutManager(requireActivity(), 3)
        // The adapter gets the full 20-entry list when it is constructed, unlike the category
        // screen, which calls setList later.
        wallpaperAdapter = WallpaperAdapter(getWallpaperImage())
        wallpaperAdapter?.setThen {
            requireActivity().loadInterstitialBz {
                WallpaperDetailActivity.actionStart(requireActivity(), it)
            }
        }
        wallpaperAdapter?.setHeaderThen {
            requireActivity().loadInterstitialBz {
                // The header's name is passed as is and must exactly match one of the names in
                // WallpaperCategoryActivity.getWallpaperImage, or that screen shows nothing.
                requireActivity().startActivity<WallpaperCategoryActivity>("wallpaper_type" to it.name)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.kmmc_asdk)?.adapter = wallpaperAdapter

        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.omuloyb), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInterstitialBz {
                    requireActivity().startActivity<SettingsActivity>()
                }
            }
        })
        // Assigning flags replaces every paint flag the TextView had with the underline flag
        // alone.
        requireView().findViewById<TextView>(R.id.rlrnh).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.rlrnh), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                // This link uses loadInterstitial rather than loadInterstitialBz and opens the web
                // page inside its callback.
                requireActivity().loadInterstitial {
                    WebUtils.showWeb(
                        requireActivity(),
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        "ICP/IP地址/域名信息备案管理系统"
                    )
                }
            }
        })
    }

    /**
     * Builds 5 headers plus 15 images, 20 entries in all, in the order 护眼, 城市, 美食, 风景, 萌宠. Headers
     * use type -1, their category's position (0 to 4) and an empty URL. Images use the category's
     * position as their type, so 城市 images are type 1 here, while WallpaperCategoryActivity gives
     * 城市 type 0.
     */
    private fun getWallpaperImage(): MutableList<WallpaperBean> {
        val data = mutableListOf<WallpaperBean>()
        data += WallpaperBean(-1, 0, "护眼", "")

        for (i in 1..3) data += WallpaperBean(
            0,
            i,
            "",
            "https://icon.wallpaper-cdn-b.example/wallpaper-20250403/Eye Care/$i.jpg"
        )
        data += WallpaperBean(-1, 1, "城市", "")
        for (i in 1..3) data += WallpaperBean(
            1,
            i,
            "",
            "https://icon.wallpaper-cdn-b.example/wallpaper-20250403/City/$i.jpg"
        )
        data += WallpaperBean(-1, 2, "美食", "")

        for (i in 1..3) data += WallpaperBean(
            2,
            i,
            "",
            "https://icon.wallpaper-cdn-b.example/wallpaper-20250403/Food/$i.jpg"
        )
        data += WallpaperBean(-1, 3, "风景", "")

        for (i in 1..3) data += WallpaperBean(
            3,
            i,
            "",
            "https://icon.wallpaper-cdn-b.example/wallpaper-20250403/Scenery/$i.jpg"
        )
        data += WallpaperBean(-1, 4, "萌宠", "")

        for (i in 1..3) data += WallpaperBean(
            4,
            i,
            "",
            "https://icon.wallpaper-cdn-b.example/wallpaper-20250403/Pet/$i.jpg"
        )
        return data
    }

    override fun onResume() {
        super.onResume()
        // The flag is true after initView or after a category screen opens, so the native ad loads
        // on the first resume and again after returning from a category. Clearing it keeps other
        // resumes from reloading the ad.
        if (SharedPrefs.getBoolean("is_wall")) {
            SharedPrefs["is_wall"] = false
            requireActivity().loadNative(requireView().findViewById(R.id.enxxts))
        }
    }
}
