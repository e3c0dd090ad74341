/*
 * Shows one calendar day and starts diary screens from it. cDate is read once when the activity is
 * built. initData writes that date into the month, day, weekday and full-date labels. The refresh
 * button opens CalendarDiaryActivity, and the add button opens DiaryEditActivity with a new entry
 * for cDate. Both buttons act only in the callback passed to loadInterstitial.
 */
package com.ralrazo.diary.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.ralrazo.diary.ui.data.CalendarUtils
import com.diarybook.app.diary.data.DiaryRepository
import com.diarybook.app.diary.bean.DiaryEntry
import com.app.ui.base.BaseActivity
import com.miratra.common.loadInterstitial
import com.th.wallpaper.flightfeather.R
import com.common.utils.ClickUtils
import com.common.utils.DateUtils
import com.common.utils.LayoutUtil

class CalendarActivity : BaseActivity() {
    /**
     * Positions 0, 1 and 2 are shown as year, month and day. initData dereferences this with !!,
     * so a null value throws there.
     */
    var cDate: IntArray? = CalendarUtils.getCurrentDate()

    override fun setLayoutId(): Int {
        return R.layout.activity_calendar
    }

    override fun initView(savedInstanceState: Bundle?) {
        val ll_root = findViewById<RelativeLayout>(R.id.ll_root)
        LayoutUtil.setPaddingSmart(this, ll_root)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        val iv_re: ImageView = findViewById(R.id.iv_re)
        ClickUtils.doubleClick(iv_re, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // startActivity runs only inside the then callback, never directly on the click.
                this@CalendarActivity.loadInterstitial(then = {
                    startActivity(
                        Intent(this@CalendarActivity, CalendarDiaryActivity::class.java))

                })
            }
        })
        val tv_add: TextView = findViewById(R.id.tv_add)
        ClickUtils.doubleClick(tv_add, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The count is taken when the callback runs. contentEquals compares the arrays
                // element by element, so a separate array holding the same year, month and day
                // still matches.
                this@CalendarActivity.loadInterstitial(then = {
                    val dayList = DiaryRepository.getDiaryList()
                        .filter { it.time.contentEquals(cDate) }
                    if (dayList.size >= 5) {
                        // With five entries already saved for cDate, size 5 >= 5 shows this toast
                        // and opens no editor.
                        Toast.makeText(this@CalendarActivity, "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                        // This leaves only the then lambda, so the editor launch below is skipped.
                        return@loadInterstitial
                    }

                    DiaryEditActivity.actionStart(
                        this@CalendarActivity, DiaryEntry(
                            time = cDate
                        )
                    )

                })
            }
        })
    }

    override fun initData() {
        //刷新日期
        findViewById<TextView>(R.id.tv_month).text = "/" + cDate!![1] + "月"
        findViewById<TextView>(R.id.tv_day).text = cDate!![2].toString()
        // getWeek receives year, month and day in that order from the same array.
        findViewById<TextView>(R.id.tv_week).text =
            DateUtils.getWeek(cDate!![0], cDate!![1], cDate!![2])
        findViewById<TextView>(R.id.tv_date).text =
            cDate!![0].toString() + "年" + cDate!![1] + "月" + cDate!![2] + "日"

    }

    override fun onResume() {
        super.onResume()
    }


}
