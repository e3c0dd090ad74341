/*
 * Builds a settings screen whose rows open agreement web pages and sub-screens, toggle a stored
 * push preference, and start two destructive flows: a two-step account unregister and an agreement
 * revocation. Most row actions are handed as lambdas to loadInterstitialBz, so they run only when
 * that call invokes them. Both destructive flows end the same way: they post exitTask to
 * exitHandler with a 3000 ms delay. exitTask then wipes stored preferences, history and the
 * external "callshow" folder, and closes every activity through PlateInsideActivityUtil. The
 * dialog fields are shared between clicks, and exitHandler is the only place a pending exit waits.
 */
package com.app.settings

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.androidx.basis.BasisTask
import com.androidx.utils.PlateInsideActivityUtil
import com.app.ui.web.WebUtils
import com.app.ui.base.BaseActivity
import com.widget.dialog.RevokeAgreementDialog
import com.widget.dialog.UnregisterAccountDialog
import com.miratra.common.AgreementManager
import com.miratra.common.loadInterstitialBz
import com.miratra.common.loadNative
import com.th.wallpaper.flightfeather.R
import com.umeng.analytics.MobclickAgent
import com.common.utils.ChannelUtils
import com.common.utils.ClickUtils
import com.common.utils.HistoryManager
import com.common.utils.LayoutUtil
import com.common.utils.PlayHistoryManager
import com.common.utils.PreferenceStore
import com.common.utils.SharedPrefs
import org.jetbrains.anko.startActivity
import java.io.File

/**
设置页
 */
class SettingsActivity : BaseActivity() {
    /**
     * Each dialog is created on first use and kept for later clicks; its confirm listener is set
     * again on every click, replacing the previous one.
     */
    private var unRegistAccountDialog: UnregisterAccountDialog? = null
    /**
     * Second-stage unregister dialog, built with type argument 1 instead of 0, shown only after
     * the first dialog's agree callback.
     */
    private var unRegistAccountDialogTwo: UnregisterAccountDialog? = null
    private var revokeAgreementDialog: RevokeAgreementDialog? = null
    private var manufacturer: String? = null
    /**
     * Nothing posts to this handler; it is cleared in onDestroy.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the delayed exitTask; deleteAllLocalData clears everything queued here when the task
     * first runs.
     */
    private val exitHandler = Handler(Looper.getMainLooper())

    override fun onPause() {
        super.onPause()
        // Written on every pause, so the flag is true from the first time this screen leaves the
        // foreground.
        SharedPrefs.set("isFirst", true)
    }
    override fun initData() {}


    override fun initView(savedInstanceState: Bundle?) {
        //原生广告
        val native = findViewById<FrameLayout>(R.id.vxlncvd_lviny)
        loadNative(native)
        SharedPrefs.set("is_wall", true)
        MobclickAgent.onEvent(this, "setting")
        val titleLayout = findViewById<RelativeLayout>(R.id.hlfd) //标题背景
        LayoutUtil.setPaddingSmart(this, titleLayout)
        LayoutUtil.darkMode(this, false)

        // The row is visible only when this BasisTask call returns true; its click listener below
        // is registered either way.
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            findViewById<RelativeLayout>(R.id.umaah_vbsxa).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.umaah_vbsxa).visibility = View.GONE
        }


        // Every row handler in this method is registered through ClickUtils.doubleClick rather
        // than a plain click listener.
        ClickUtils.doubleClick(findViewById(R.id.umaah_vbsxa), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInterstitialBz {
                    startActivity<SettingsSubpageOneActivity>()
                }
            }
        })

        ClickUtils.doubleClick(findViewById(R.id.ccmbcte_rxszxn), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        // The box is loaded from the stored "push" value (false when absent) before the listener
        // is attached, so this initial state never triggers a write.
        findViewById<CheckBox>(R.id.dggy)
            .isChecked = PreferenceStore.getInstance().getBoolean("push", false)
        // The box flips at once, but the preference is stored only when loadInterstitialBz runs
        // the lambda, so the saved value can lag behind what the box shows.
        findViewById<CheckBox>(R.id.dggy)
            .setOnCheckedChangeListener { _, isChecked ->
                this@SettingsActivity.loadInterstitialBz {
                    PreferenceStore.getInstance().put("push", isChecked)
                }
            }

        ClickUtils.doubleClick(findViewById(R.id.etcwzu), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "yhxy")
                this@SettingsActivity.loadInterstitialBz {
                    // Opens an in-app page by key with a display title; the same pattern with
                    // argument 1 is used for all four agreement rows.
                    WebUtils.showWeb1(
                        this@SettingsActivity,
                        "user_agreement",
                        "用户协议",
                        1
                    )
                }
            }
        })

        ClickUtils.doubleClick(findViewById(R.id.qewnof), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "ysxy")
                this@SettingsActivity.loadInterstitialBz {
                    WebUtils.showWeb1(
                        this@SettingsActivity,
                        "privacy_agreement",
                        "隐私协议",
                        1
                    )
                }
            }
        })

        ClickUtils.doubleClick(findViewById(R.id.sdgrm_pecsxb), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "gywm")
                this@SettingsActivity.loadInterstitialBz {
                    startActivity<AboutActivity>()
                }
            }
        })

        ClickUtils.doubleClick(findViewById(R.id.jnzmm_iteqdyd), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingsActivity, "yjfk")
                this@SettingsActivity.loadInterstitialBz {
                    startActivity<FeedbackActivity>()
                }
            }
        })

        ClickUtils.doubleClick(findViewById(R.id.yaxnfsg), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInterstitialBz {
                    WebUtils.showWeb1(
                        this@SettingsActivity,
                        "sdk_list_agreement",
                        "第三方SDK列表",
                        1
                    )
                }
            }
        })

        ClickUtils.doubleClick(findViewById(R.id.rwddcf), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInterstitialBz {
                    WebUtils.showWeb1(
                        this@SettingsActivity,
                        "detailed_list_agreement",
                        "收集个人信息明示清单",
                        1
                    )
                }
            }
        })

        ClickUtils.doubleClick(findViewById(R.id.lqya), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInterstitialBz {
                    startActivity<SettingsSubpageTenActivity>()
                }
            }
        })

        val channel = ChannelUtils.getChannel(this)
        // Prefix match on the channel name: for example "vivo_store" hides the unregister row,
        // while "huawei" keeps it.
        if (channel.startsWith("vivo")) {
            findViewById<RelativeLayout>(R.id.okehxeh).visibility = View.GONE
        }

        ClickUtils.doubleClick(findViewById(R.id.okehxeh), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInterstitialBz {
                    if (unRegistAccountDialog == null) {
                        unRegistAccountDialog = UnregisterAccountDialog(this@SettingsActivity, 0)
                    }
                    // Agreeing here does not exit; it only opens the second confirmation dialog.
                    unRegistAccountDialog?.setSurekListen(object :
                        UnregisterAccountDialog.OnClickListen {
                        override fun onClickAgree() {
                            showUnRegistAccoutTwo()
                        }
                    })
                    unRegistAccountDialog?.show()
                }
            }
        })


        ClickUtils.doubleClick(findViewById(R.id.weujs), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInterstitialBz {
                    if (revokeAgreementDialog == null) {
                        revokeAgreementDialog = RevokeAgreementDialog(this@SettingsActivity)
                    }
                    revokeAgreementDialog?.setSureListen(object : RevokeAgreementDialog.OnClickListen {
                        override fun onClickSure() {
                            Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT)
                                .show()
                            // Each confirm posts another copy of exitTask. The first copy to run
                            // clears the rest through removeCallbacksAndMessages(null), so the
                            // wipe happens once.
                            exitHandler.postDelayed(exitTask, 3000)
                        }
                    })
                    revokeAgreementDialog?.show()
                }
            }
        })





        // ORs the underline bit into the existing paint flags so other text flags are kept.
        findViewById<TextView>(R.id.lsld)
            .paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
        ClickUtils.doubleClick(findViewById(R.id.lsld), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                this@SettingsActivity.loadInterstitialBz {
                    WebUtils.showWeb(this@SettingsActivity, "https://beian.miit.gov.cn/#/Integrated/recordQuery", "ICP/IP地址/域名信息备案管理系统")
                }
            }
        })


    }

    /**
     * Second step of unregistering. Only its agree callback starts the 3 s exit, with the same
     * delay and task as revocation.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = UnregisterAccountDialog(this, 1)
        }
        unRegistAccountDialogTwo?.setSurekListen(object : UnregisterAccountDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@SettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                exitHandler.postDelayed(exitTask, 3000)
            }
        })
        unRegistAccountDialogTwo?.show()
    }


    /**
     * The data is wiped before the activities are popped, so the wipe finishes while this activity
     * is still alive.
     */
    private val exitTask = Runnable {
        deleteAllLocalData()
        PlateInsideActivityUtil.getInstance().popAllActivity()
    }

    private fun deleteAllLocalData() {
        // Runs first so that any other exitTask copies still queued from repeated confirms are
        // dropped.
        exitHandler.removeCallbacksAndMessages(null)
        // Resets the stored permission value, the agreement flag and the push preference.
        SharedPrefs.set("permission", 0L)
        AgreementManager.saveAgreement(false)
        PreferenceStore.getInstance().put("push", false)
        //清空所有历史记录
        HistoryManager().clearHistory()
        PlayHistoryManager.clearHistory()
        // Builds a path under the external storage root, for example
        // "/storage/emulated/0/callshow".
        val path = Environment.getExternalStorageDirectory().path + File.separator + "callshow"
        deleteDir(path)
    }

    /**
     * Returns silently without WRITE_EXTERNAL_STORAGE, leaving the folder untouched; no permission
     * is requested here.
     */
    private fun deleteDir(path: String) {
        //判断手机是否有权限
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val dir = File(path)
        deleteDirAndFile(dir)

    }

    /**
     * 递归删除目录与文件
     *
     * @param dir 文件路径
     */
    private fun deleteDirAndFile(dir: File?) {
        // A null, missing or non-directory path is ignored, so calling this with a plain file
        // deletes nothing.
        if (dir == null || !dir.exists() || !dir.isDirectory) {
            return
        }
        for (file in dir.listFiles()) {
            if (file.isFile) {
                // A file is kept when its full path appears as a substring of the saved
                // "CallPhoneVideo" string. For example, a saved
                // "/storage/emulated/0/callshow/a.mp4" keeps that file and deletes its siblings.
                if (SharedPrefs.getString("CallPhoneVideo") != null) {
                    if ((SharedPrefs.getString("CallPhoneVideo")
                            ?: "").contains(file.toString())
                    ) {
                        continue
                    }
                }
                // The same substring check is made against the saved "CallShowRing" value, so the
                // current ringtone file survives too.
                if (SharedPrefs.getString("CallShowRing") != null) {
                    if ((SharedPrefs.getString("CallShowRing")
                            ?: "").contains(file.toString())
                    ) {
                        continue
                    }
                }
                file.delete()
            } else if (file.isDirectory) {
                // Recursion clears subdirectories depth-first before their parent is removed.
                deleteDirAndFile(file)
            }
        }
        // File.delete removes only an empty directory, so any folder that still holds a kept file
        // stays in place.
        dir.delete()
    }



    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun setLayoutId(): Int = R.layout.fwvs_jcyc_kmykpk
}
