package com.ralrazo.diary.ui

import android.content.Intent
import android.widget.LinearLayout
import com.app.ui.base.BaseFragment
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtil
import com.miratra.common.loadInterstitialBz
import com.th.wallpaper.flightfeather.R

// 日记页签：点卡片进入今日日记页（CalendarActivity）
class DiaryFragment : BaseFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.diary_fragment
    }

    override fun initView() {
        LayoutUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.diary_ll_tab_root))
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.diary_ll_tab_card), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                val activity = requireActivity()
                activity.loadInterstitialBz {
                    activity.startActivity(Intent(activity, CalendarActivity::class.java))
                }
            }
        })
    }

    override fun initData() {

    }
}
