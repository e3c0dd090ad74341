/*
 * Shows a month calendar and the diary entries written on the selected day, and lets the user open
 * or create entries. initData draws the calendar from cDate and fills the list, and picking a day
 * replaces cDate and refilters the repository through showAdapter. The edit screen is started with
 * this activity as its DiaryEditListener, so edit() reloads the list and refreshes the calendar
 * days afterwards. cDate and realList are the shared state that links the calendar, the list and
 * the add button.
 */
package com.ralrazo.diary.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrazo.diary.ui.data.CalendarUtils
import com.diarybook.app.diary.data.DiaryRepository
import com.notebook.app.diary.adapter.DiaryListAdapter
import com.notebook.app.diary.widget.CalendarView
import com.diarybook.app.diary.listener.DiaryEditListener
import com.diarybook.app.diary.bean.DiaryEntry
import com.app.ui.base.BaseActivity
import com.miratra.common.loadInterstitialBz
import com.miratra.common.loadNative
import com.th.wallpaper.flightfeather.R
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtil
import com.common.utils.SharedPrefs

class CalendarDiaryActivity : BaseActivity(), DiaryEditListener {
    private var diaryListAdapter: DiaryListAdapter? = null
    /**
     * Entries of the selected day as set by showAdapter, null before its first call; the
     * five-entry cap and item clicks both read it.
     */
    var realList: List<DiaryEntry>? = null
    /**
     * Selected date, read as year, month and day at indices 0 to 2; it starts at today and is
     * replaced when a day is chosen on the calendar.
     */
    var cDate: IntArray? = CalendarUtils.getCurrentDate()
    override fun onPause() {
        super.onPause()
        // Writes true under "isFirst" each time the activity pauses.
        SharedPrefs.set("isFirst", true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadNative(findViewById<FrameLayout>(R.id.zumjl))
        LayoutUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.itcb))
        LayoutUtil.darkMode(this, true)
        findViewById<ImageView>(R.id.ccmbcte_rxszxn).setOnClickListener {
            finish()
        }
        // Each month button goes through ClickUtils.doubleClick and runs the page change inside
        // the loadInterstitialBz callback.
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.mshit), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                this@CalendarDiaryActivity.loadInterstitialBz {
                    findViewById<CalendarView>(R.id.yeujo).lastMonth()
                }
            }
        })
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.etuz_qtemjun), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                this@CalendarDiaryActivity.loadInterstitialBz {
                    findViewById<CalendarView>(R.id.yeujo).nextMonth()
                }
            }
        })
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.sdukf), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                this@CalendarDiaryActivity.loadInterstitialBz {
                    // With five or more entries already on the day a toast is shown instead of
                    // opening the editor; a null list is treated as empty.
                    if (realList != null && realList!!.size >= 5) {
                        Toast.makeText(this@CalendarDiaryActivity, "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                    } else {
                        // The new entry's time is cDate, so after saving it passes the filter in
                        // showAdapter.
                        DiaryEditActivity.actionStart(
                            this@CalendarDiaryActivity,
                            DiaryEntry(time = cDate),
                            this@CalendarDiaryActivity
                        )
                    }
                }

            }
        })
        val layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                // 禁用垂直方向上的滑动
                return false
            }
        }

        findViewById<RecyclerView>(R.id.vyts_asyodyu).layoutManager = layoutManager
        diaryListAdapter = DiaryListAdapter()
        findViewById<RecyclerView>(R.id.vyts_asyodyu).adapter = diaryListAdapter
        diaryListAdapter?.setOnItemClickListener { adapter, view, position ->
            loadInterstitialBz {
                // position indexes realList, which is the list last handed to the adapter, so the
                // tapped row and the opened entry match.
                DiaryEditActivity.actionStart(this@CalendarDiaryActivity, realList!![position], this)
            }

        }
        diaryListAdapter?.setEmptyView(R.layout.pgpqia_ousz_xfclqv)
    }

    override fun initData() {
        // The header and the calendar's initial month and chosen day are all built from cDate,
        // formatted as "year.month" and "year.month.day" for the calendar.
        findViewById<TextView>(R.id.qbaqdw).text = "${cDate!![0]}年${cDate!![1]}月"
        findViewById<CalendarView>(R.id.yeujo).setInitDate("${cDate!![0]}.${cDate!![1]}")
            .setSingleDate("${cDate!![0]}.${cDate!![1]}.${cDate!![2]}").init()
        showAdapter()
        findViewById<CalendarView>(R.id.yeujo).setOnSingleChooseListener { date, solar ->
            cDate = solar.solar
            showAdapter()
        }
        // Paging only changes the header; cDate keeps the chosen day, so the list does not change.
        findViewById<CalendarView>(R.id.yeujo).setOnPagerChangeListener { position, solar ->
            Log.e("position", position.toString())
            findViewById<TextView>(R.id.qbaqdw).text = "${solar!![0]}年${solar[1]}月"
        }
    }

    private fun showAdapter() {
        // contentEquals compares the arrays element by element, so year, month and day must all
        // match.
        realList = DiaryRepository.getDiaryList().filter {
            it.time.contentEquals(cDate!!)
        }
        findViewById<RecyclerView>(R.id.vyts_asyodyu).visibility = View.VISIBLE
        diaryListAdapter?.setNewInstance(realList as MutableList<DiaryEntry>)
    }

    override fun edit(status: String) {
        // Reloading the list and calling refreshDay lets both the list and the calendar show the
        // entry that was just edited.
        showAdapter()
        findViewById<CalendarView>(R.id.yeujo).refreshDay()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setLayoutId(): Int {
        return R.layout.hnylgs_vsijlqn_mgfijbu
    }
}
