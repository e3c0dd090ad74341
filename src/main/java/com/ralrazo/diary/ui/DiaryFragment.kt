/*
 * The diary tab's only action opens today's diary page. The launch is handed to loadInterstitialBz
 * as a callback, so the page opens once that ad step lets it go on.
 */
package com.ralrazo.diary.ui

import android.content.Intent
import android.view.View
import com.app.ui.base.BaseFragment
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtil
import com.miratra.common.loadInterstitialBz
import com.th.wallpaper.flightfeather.R

// The diary tab: its button opens today's page.
class DiaryFragment : BaseFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.diary_fragment
    }

    override fun initView() {
        // requireView is available here because BaseFragment calls initView from onViewCreated,
        // after the view exists.
        LayoutUtil.setPaddingSmart(requireActivity(), requireView())
        // doubleClick drops a second tap within 500 ms, so a quick double tap opens
        // CalendarActivity only once.
        ClickUtils.doubleClick(requireView().findViewById<View>(R.id.diary_tv_open), object : ClickUtils.OnEvent {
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
