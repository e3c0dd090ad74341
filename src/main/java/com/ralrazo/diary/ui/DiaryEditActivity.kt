/*
 * Edits or shows one diary entry handed over through the companion's static diaryBean and
 * editDiaryInterface, which actionStart sets before it launches the screen. initData reads
 * diaryBean: an id of 0 opens an editable form, and any other id opens it read-only until the edit
 * control or EditDeleteDialog turns isEdit on. The pickers fill mWeatherBean, mFeelBean and
 * mImageBean, and the toSelect methods draw them. tosave checks the texts, then toAddDiary copies
 * the fields back into diaryBean and stores it through DiaryRepository. The back key and the back
 * control both go through toDialog.
 */
package com.ralrazo.diary.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.diarybook.app.diary.data.DiaryRepository
import com.diarybook.app.diary.listener.DiaryEditListener
import com.diarybook.app.diary.bean.DiaryEntry
import com.diarybook.app.diary.bean.FeelBean
import com.diarybook.app.diary.bean.ImageBean
import com.diarybook.app.diary.bean.WeatherBean
import com.diarybook.app.diary.dialog.DeleteConfirmDialog
import com.diarybook.app.diary.dialog.EditDeleteDialog
import com.diarybook.app.diary.dialog.ExitConfirmDialog
import com.diarybook.app.diary.dialog.FeelPickerDialog
import com.diarybook.app.diary.dialog.ImagePickerDialog
import com.diarybook.app.diary.dialog.WeatherPickerDialog
import com.app.ui.base.BaseActivity
import com.miratra.common.loadFull
import com.miratra.common.loadInterstitialBz
import com.miratra.common.loadNative
import com.th.wallpaper.flightfeather.R
import com.common.utils.ClickUtils
import com.common.utils.DateUtils
import com.common.utils.LayoutUtil
import com.common.utils.SharedPrefs
import kotlinx.android.synthetic.main.hojzwgu_avyk_xokp.*

/**
 * 日记编辑
 */
class DiaryEditActivity : BaseActivity() {

    // Chosen weather, mood and background. They stay null until picked for a new entry, take
    // stored values or fixed defaults when a stored entry opens, and are written back to diaryBean
    // as they stand on save, null included.
    var mWeatherBean: WeatherBean? = null
    var mFeelBean: FeelBean? = null
    var mImageBean: ImageBean? = null
    // Date array taken from diaryBean: indexes 0, 1 and 2 go to DateUtils.getWeek, index 1 is
    // shown with 月 and index 2 as the day, so it needs at least three elements.
    private var time: IntArray? = null
    // Only the read-only branch of initData fills title and content, and it uses them just to set
    // the two text fields.
    private var title: String? = ""
    private var content: String? = ""
    // Id written into the entry on save: the stored counter plus one for a new entry, the entry's
    // own id otherwise.
    private var diaryId = 0
    // Both edit paths set this to true. While it is false, tosave and toDialog treat an entry with
    // a nonzero id as read-only.
    var isEdit: Boolean = false

    // These are single static fields, so a second actionStart replaces the entry and listener that
    // were held before.
    companion object {

        //日记实体
        var diaryBean: DiaryEntry? = null

        //日记编辑监听
        var editDiaryInterface: DiaryEditListener? = null

        /**
         * The intent carries no extras, so the entry must be stored here before startActivity for
         * initData to find it.
         */
        fun actionStart(
            activity: Activity,
            diaryBean: DiaryEntry,
            editDiaryInterface: DiaryEditListener? = null
        ) {
            this.diaryBean = diaryBean
            this.editDiaryInterface = editDiaryInterface
            val intent = Intent(activity, DiaryEditActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.hojzwgu_avyk_xokp
    }

    override fun onPause() {
        super.onPause()
        // Writes isFirst as true to SharedPrefs each time the screen pauses.
        SharedPrefs.set("isFirst", true)
    }

    // A finished editor lets go of its caller's listener.
    override fun onDestroy() {
        super.onDestroy()
        // When the activity is destroyed without finishing, as on recreation, the listener is kept
        // for the new instance.
        if (isFinishing) editDiaryInterface = null
    }

    override fun initView(savedInstanceState: Bundle?) {
        LayoutUtil.setPaddingSmart(this, vjbvi)
        LayoutUtil.darkMode(this, true)

        tmcuw.setText("日记详情页")

        //返回
        ccmbcte_rxszxn.setOnClickListener {
            // The on-screen back control and the hardware back key share toDialog, so both follow
            // the same exit rules.
            toDialog()
        }

        //保存日记
        ClickUtils.doubleClick(bhtod, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Save runs tosave, which may show EditDeleteDialog instead of saving when the
                // entry is still read-only.
                tosave()
            }
        })

        //背景
        yhccz_sdkxiz.setOnClickListener {
            // The picker is built and shown only inside the block passed to loadInterstitialBz. A
            // selection stores the bean and redraws it at once.
            loadInterstitialBz {
                val imageDialog = ImagePickerDialog(this@DiaryEditActivity)
                imageDialog.setOnSelectClickListence(object :
                    ImagePickerDialog.OnSelectClickListence {
                    override fun select(bean: ImageBean) {
                        mImageBean = bean
                        toSelectBg()
                    }
                })
                imageDialog.show()
            }
        }

        //天气
        zpjqcj.setOnClickListener {
            loadInterstitialBz {
                val weatherDialog = WeatherPickerDialog(this@DiaryEditActivity)
                weatherDialog.setOnSelectClickListence(object :
                    WeatherPickerDialog.OnSelectClickListence {
                    override fun select(bean: WeatherBean) {
                        mWeatherBean = bean
                        toSelectWeather()
                    }

                })
                weatherDialog.show()
            }
        }

        //心情
        lzlj_blikb.setOnClickListener {
            loadInterstitialBz {
                val feelDialog = FeelPickerDialog(this@DiaryEditActivity)
                feelDialog.setOnSelectClickListence(object :
                    FeelPickerDialog.OnSelectClickListence {
                    override fun select(bean: FeelBean) {
                        mFeelBean = bean
                        toSelectFeel()
                    }

                })
                feelDialog.show()
            }
        }

        //标题
        dilzg_uwayd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // The counter shows the current length over 20, so a five-character title reads
                // "5/20". Save is enabled only when both title and content are non-empty. The
                // content watcher repeats this check so that either field can switch it.
                kbqh.setText(dilzg_uwayd.text.length.toString() + "/20")
                if (!TextUtils.isEmpty(dilzg_uwayd.text.toString()) && !TextUtils.isEmpty(bdbljfl_fthmr.text.toString())) {
                    bhtod.setBackgroundResource(R.drawable.hazdxwt_vrtlmug_cmehs)
                    bhtod.isEnabled = true
                } else {
                    bhtod.setBackgroundResource(R.drawable.kldtx_mwuuc_mpzvm)
                    bhtod.isEnabled = false
                }
            }
        })

        //内容
        bdbljfl_fthmr.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Same rule as the title watcher, with a limit of 800, so 120 characters of
                // content reads "120/800".
                lyuct.setText(bdbljfl_fthmr.text.length.toString() + "/800")
                if (!TextUtils.isEmpty(dilzg_uwayd.text.toString()) && !TextUtils.isEmpty(bdbljfl_fthmr.text.toString())) {
                    bhtod.setBackgroundResource(R.drawable.hazdxwt_vrtlmug_cmehs)
                    bhtod.isEnabled = true
                } else {
                    bhtod.setBackgroundResource(R.drawable.kldtx_mwuuc_mpzvm)
                    bhtod.isEnabled = false
                }
            }
        })

        //删除
        natxqsv_yjgi.setOnClickListener {
            loadInterstitialBz {
                val deleteDialog = DeleteConfirmDialog(this)
                deleteDialog.setOnSelectClickListence(object :
                    DeleteConfirmDialog.OnSelectClickListence {
                    // A confirmed delete removes diaryBean from DiaryRepository, sends "delete" to
                    // the listener and closes.
                    override fun delete() {
                        diaryBean?.let {
                            DiaryRepository.deleteDiaryList(it)
                        }
                        editDiaryInterface?.edit("delete")
                        finish()
                    }
                })
                deleteDialog.show()
            }
        }

        //编辑
        fxidx_lkfkcdo.setOnClickListener {
            loadInterstitialBz {
                // Same switch as EditDeleteDialog.onEdit: save and counters are shown, delete and
                // edit are hidden, and the fields and pickers become editable with the loaded text
                // kept.
                isEdit = true
                bhtod.visibility = View.VISIBLE
                kbqh.visibility = View.VISIBLE
                lyuct.visibility = View.VISIBLE
                natxqsv_yjgi.visibility = View.GONE
                fxidx_lkfkcdo.visibility = View.GONE
                dilzg_uwayd.isEnabled = true
                bdbljfl_fthmr.isEnabled = true
                yhccz_sdkxiz.isEnabled = true
                zpjqcj.isEnabled = true
                lzlj_blikb.isEnabled = true
            }
        }

        //原生广告
        loadNative(wxnqhe_hnok)
    }

    private fun tosave() {
        // A stored entry that is still read-only opens EditDeleteDialog instead of saving, then
        // returns. A null diaryBean also takes this branch, because null is not equal to 0.
        if (diaryBean?.id != 0 && !isEdit) {
            val editDeleteDialog = EditDeleteDialog(this)
            editDeleteDialog.setOnSelectClickListener(object :
                EditDeleteDialog.OnSelectClickListener {
                override fun onEdit() {
                    isEdit = true
                    bhtod.visibility = View.VISIBLE
                    kbqh.visibility = View.VISIBLE
                    lyuct.visibility = View.VISIBLE
                    natxqsv_yjgi.visibility = View.GONE
                    fxidx_lkfkcdo.visibility = View.GONE
                    dilzg_uwayd.isEnabled = true
                    bdbljfl_fthmr.isEnabled = true
                    yhccz_sdkxiz.isEnabled = true
                    zpjqcj.isEnabled = true
                    lzlj_blikb.isEnabled = true
                }

                override fun onDelete() {
                    diaryBean?.let {
                        DiaryRepository.deleteDiaryList(it)
                    }
                    editDiaryInterface?.edit("delete")
                    finish()
                }
            })
            editDeleteDialog.show()
            return
        }
        // An empty title or content stops the save with a toast. Otherwise toAddDiary runs inside
        // the block given to loadFull.
        if (TextUtils.isEmpty(dilzg_uwayd.text.toString())) {
            Toast.makeText(this, "请编辑日记标题", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(bdbljfl_fthmr.text.toString())) {
            Toast.makeText(this, "请编辑日记内容", Toast.LENGTH_SHORT).show()
            return
        }
        loadFull {
            toAddDiary()
        }
    }

    private fun toAddDiary() {
        // A new entry (its id is still 0 here) stores its id as the counter that initData adds one
        // to for the next new entry; an edited entry leaves the counter as it is.
        if (diaryBean?.id == 0) setDiaryId(diaryId)
        // The fields are set on the same diaryBean object the caller passed to actionStart, so the
        // caller's reference sees the changes.
        diaryBean?.id = diaryId
        diaryBean?.time = time
        diaryBean?.title = dilzg_uwayd.text.toString()
        diaryBean?.content = bdbljfl_fthmr.text.toString()
        diaryBean?.weatherBean = mWeatherBean
        diaryBean?.feelBean = mFeelBean
        diaryBean?.imageBean = mImageBean
        diaryBean?.let {
            DiaryRepository.insertDiary(it)
        }
        // The listener gets "add" for both new and edited entries.
        editDiaryInterface?.edit("add")
        finish()
    }

    override fun initData() {
        // A screen recreated after the process was killed finds no diaryBean: it closes.
        if (diaryBean == null) {
            finish()
            return
        }
        // An id of 0 marks a new entry, which opens editable with save shown. Any other id opens
        // read-only with the delete and edit buttons.
        if (diaryBean != null && diaryBean!!.id == 0) {
            bhtod.visibility = View.VISIBLE
            kbqh.visibility = View.VISIBLE
            lyuct.visibility = View.VISIBLE
            natxqsv_yjgi.visibility = View.GONE
            fxidx_lkfkcdo.visibility = View.GONE
            // Next id: an empty list gives 1, and a stored counter of 7 gives 8, which toAddDiary
            // then saves as the new counter.
            diaryId = if (DiaryRepository.diaryList.size == 0) {
                1
            } else {
                getDiaryId() + 1
            }
            time = diaryBean?.time
        } else {
            bhtod.visibility = View.GONE
            kbqh.visibility = View.GONE
            lyuct.visibility = View.GONE
            natxqsv_yjgi.visibility = View.VISIBLE
            fxidx_lkfkcdo.visibility = View.VISIBLE
            diaryId = diaryBean?.id ?: 0
            time = diaryBean?.time
            title = diaryBean?.title
            content = diaryBean?.content
            // A missing weather, mood or background falls back to a fixed resource, so the
            // read-only view always draws all three.
            mWeatherBean = diaryBean?.weatherBean
                ?: WeatherBean(R.mipmap.oefdsym_aydgmoi, "晴天")
            mFeelBean = diaryBean?.feelBean ?: FeelBean(R.mipmap.mqckw_geio, "幸福")
            mImageBean = diaryBean?.imageBean ?: ImageBean(R.mipmap.usviz_tbccxz)

            // setText fires both text watchers, which update the hidden counters and the save
            // state.
            dilzg_uwayd.setText(title)
            bdbljfl_fthmr.setText(content)
            toSelectWeather()
            toSelectFeel()
            toSelectBg()
            dilzg_uwayd.isEnabled = false
            bdbljfl_fthmr.isEnabled = false
            yhccz_sdkxiz.isEnabled = false
            zpjqcj.isEnabled = false
            lzlj_blikb.isEnabled = false
        }
        // The month and day labels and the weekday all come from time, which both branches of
        // initData copy from diaryBean.
        lourc.text = "/" + time!![1] + "月"
        kmea.text = time!![2].toString()
        teei.text = DateUtils.getWeek(time!![0], time!![1], time!![2])
    }

    fun toSelectWeather() {
        if (mWeatherBean == null) {
            return
        }
        // iconId is forced non-null here. The early return only covers a null bean.
        yqdsl_ednom.setImageResource(mWeatherBean?.iconId!!)
        rccrulu.text = mWeatherBean?.name
        rccrulu.setTextColor(resources.getColor(R.color.kcvqg))
    }

    fun toSelectFeel() {
        if (mFeelBean == null) {
            return
        }
        bcedsh_qbvvoy.setImageResource(mFeelBean?.iconId!!)
        blazelg.text = mFeelBean?.name
        blazelg.setTextColor(resources.getColor(R.color.kcvqg))
    }

    fun toSelectBg() {
        if (mImageBean == null) {
            return
        }
        // Clearing the background and hiding jbacg leaves owtyrcf_onaru showing the chosen image
        // in their place.
        yhccz_sdkxiz.setBackgroundResource(0)
        jbacg.visibility = View.GONE
        owtyrcf_onaru.visibility = View.VISIBLE
        owtyrcf_onaru.setImageResource(mImageBean?.iconId!!)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toDialog()
            // Returning true consumes the back key, so the default finish does not run and
            // toDialog decides what happens.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun toDialog() {
        // A read-only stored entry closes at once. While editing, an empty title or content closes
        // without asking. With both filled, ExitConfirmDialog asks first, and only its out()
        // finishes.
        if (diaryBean?.id != 0 && !isEdit) {
            finish()
        } else {
            if (TextUtils.isEmpty(dilzg_uwayd.text.toString()) ||
                TextUtils.isEmpty(bdbljfl_fthmr.text.toString())
            ) {
                finish()
            } else {
                val exitConfirmDialog = ExitConfirmDialog(this)
                exitConfirmDialog.setOnSelectClickListence(object :
                    ExitConfirmDialog.OnSelectClickListence {
                    override fun out() {
                        finish()
                    }
                })
                exitConfirmDialog.show()
            }
        }
    }

    // The counter is kept under "diary_id". getDiaryId reads it back when the next new entry
    // opens.
    fun setDiaryId(diaryId: Int) {
        SharedPrefs.set("diary_id", diaryId)
    }

    fun getDiaryId(): Int {
        return SharedPrefs.getInt("diary_id")
    }
}
