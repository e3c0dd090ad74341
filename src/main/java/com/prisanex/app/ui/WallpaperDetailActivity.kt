/*
 * Shows one wallpaper at full size and lets the user download it or set it as the device
 * wallpaper. actionStart stores the bean in a companion field just before it starts the activity,
 * and the later methods read it from there. Downloads run through PhotoDownloadUtil with a
 * listener whose callbacks show or hide the progress overlay. Setting the wallpaper runs on a
 * plain thread, which reports back with the EventBus messages "to_finish" or "to_error". The back
 * button's enabled flag acts as a busy flag: both actions clear it while they run, and clicks and
 * the hardware back key are ignored until it is set again.
 */
package com.prisanex.app.ui

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.th.wallpaper.flightfeather.R
import com.app.ui.base.BaseActivity
import com.prisanex.app.ui.bean.WallpaperBean
import com.messaging.event.MessageEvent
import com.photo.download.PhotoDownloadUtil
import com.photo.download.DownloadTask
import com.photo.download.DownloadListener
import com.miratra.common.checkPermisssion
import com.miratra.common.getPermissionExternal
import com.miratra.common.loadFull
import com.squareup.picasso.Picasso
import com.common.utils.ImageSaver
import com.common.utils.Logger
import com.common.utils.SharedPrefs
import com.common.utils.isInternetAvailable
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtil
import com.common.utils.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WallpaperDetailActivity : BaseActivity() {
    companion object {
        /**
         * Shared by every instance and not carried in the Intent. setWallpapers, refreshUI and
         * download use it with !!, so they throw if actionStart was never called.
         */
        private var wallPaperBean: WallpaperBean? = null
        /**
         * The bean is assigned before startActivity, so the new instance's initView can already
         * read it. The Intent carries no extras.
         */
        fun actionStart(context: Context, wallPaperBean: WallpaperBean) {
            val intent = Intent(context, WallpaperDetailActivity::class.java)
            Companion.wallPaperBean = wallPaperBean
            context.startActivity(intent)
        }
    }

    // The back button is disabled while a download or wallpaper change is running; back presses are swallowed then
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the back key is filtered. The button's state is read fresh on each press, so it
        // shows whatever the download listener or setWallpaperAction last set.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            val backButton = findViewById<LinearLayout>(R.id.back_button)
            if (backButton.isEnabled) {
                return super.dispatchKeyEvent(event)
            } else {
                // Returning true marks the key as consumed, so the activity stays open.
                return true
            }
        } else {
            return super.dispatchKeyEvent(event)
        }

    }
    override fun onPause() {
        super.onPause()
        SharedPrefs.set("isFirst",true)
    }
    override fun setLayoutId(): Int {
        return R.layout.activity_wallpaper_detail
    }

    override fun initData() {

    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so the wallpaper result reaches
     * this instance only while it is alive.
     */
    override fun initView(savedInstanceState: Bundle?) {
        SharedPrefs.set("isFirst2",true)
        LayoutUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.root_layout))
        EventBus.getDefault().register(this)
        val backButton = findViewById<LinearLayout>(R.id.back_button)
        backButton.setOnClickListener {
            finish()
        }
        // The image loads only when both the bean and its URL are present. fit() waits for the
        // view's size, and centerCrop fills the view with it.
        if (wallPaperBean != null && wallPaperBean?.url != null) {
            Picasso.get().load(wallPaperBean?.url).fit().centerCrop().into(findViewById<ImageView>(R.id.wallpaper_image))
        }

        // Both action buttons check the back button first, so a second action cannot start while
        // one is still running.
        ClickUtils.doubleClick(findViewById<LinearLayout>(R.id.download_button), object : ClickUtils.OnEvent{
            override fun onEventClick() {
                if (!findViewById<LinearLayout>(R.id.back_button).isEnabled) {
                    return
                }
                checkAndRequestPermission()
            }
        })

        ClickUtils.doubleClick(findViewById<TextView>(R.id.set_wallpaper_button), object : ClickUtils.OnEvent{
            override fun onEventClick() {
                if (!findViewById<LinearLayout>(R.id.back_button).isEnabled) {
                    return
                }
                // Setting the wallpaper passes through the same permission and loadFull steps as
                // downloading. setWallpapers then checks whether the file exists.
                this@WallpaperDetailActivity.checkPermisssion(getPermissionExternal(), 2, 0) {
                    this@WallpaperDetailActivity.loadFull(false) {
                        setWallpapers()
                    }

                }
            }
        })
        // Hides the download button at once if the photo for this URL is already on disk.
        refreshUI()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only a photo that is already downloaded can be applied. Otherwise a long toast is shown and
     * nothing else happens.
     */
    fun setWallpapers() {
        if (PhotoDownloadUtil.checkPhotoDownload(wallPaperBean!!.url)) {
            setWallpaperAction()
        } else {
            ToastUtil.showLong("请下载后再来设置哦")
        }
    }

    /**
     * The UI is locked before the thread starts, and only onEvent unlocks it. The file decode and
     * setBitmap run off the main thread.
     */
    private fun setWallpaperAction() {
        val wallpaperManager = WallpaperManager.getInstance(this)
        findViewById<LinearLayout>(R.id.back_button).isEnabled = false
        findViewById<LinearLayout>(R.id.setting_progress).visibility = View.VISIBLE
        Thread {
            try {
                // Any exception here, from the decode or from setBitmap, is caught and turned into
                // a "to_error" post.
                wallpaperManager.setBitmap(BitmapFactory.decodeFile(PhotoDownloadUtil.getPhotoSavePath(wallPaperBean!!.url)))
                // Posted from the worker thread. The MAIN thread mode on onEvent delivers it on
                // the main thread, where the views can be touched.
                EventBus.getDefault().post(MessageEvent.getInstance("to_finish"))
            } catch (e: Exception) {
                EventBus.getDefault().post(MessageEvent.getInstance("to_error"))
            }
        }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Both branches re-enable the back button and hide the setting overlay. Only success closes
     * the activity, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        if (event.message=="to_finish"){
            findViewById<LinearLayout>(R.id.back_button).isEnabled = true
            findViewById<LinearLayout>(R.id.setting_progress).visibility = View.GONE
            ToastUtil.showLong("设置成功")
            finish()
        } else if (event.message=="to_error"){
            findViewById<LinearLayout>(R.id.back_button).isEnabled = true
            findViewById<LinearLayout>(R.id.setting_progress).visibility = View.GONE
            ToastUtil.showLong("设置失败")
        }
    }

    /**
     * Runs at startup and after a completed download, so the download button disappears once the
     * file exists.
     */
    private fun refreshUI() {
        if (PhotoDownloadUtil.checkPhotoDownload(wallPaperBean!!.url)) {
            findViewById<LinearLayout>(R.id.download_button).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.download_button).visibility = View.VISIBLE
        }
    }

    /**
     * Connectivity is checked before any permission request. When offline, the method shows a
     * toast and stops there.
     */
    private fun checkAndRequestPermission() {
        if (!isInternetAvailable()) {
            Toast.makeText(this, "网络连接异常！", Toast.LENGTH_LONG).show()
            return
        }
        checkPermisssion(getPermissionExternal(), 2, 0) {
            loadFull(false) {
                download()
            }
        }
    }

    /**
     * A repeat check, so a photo that is already on disk is not fetched again. A toast is shown
     * instead.
     */
    fun download() {
        val url = wallPaperBean!!.url
        if (PhotoDownloadUtil.checkPhotoDownload(url)) {
            ToastUtil.showLong("已下载")
            return
        }
        // Each callback that changes the UI wraps that work in runOnUiThread, so it works on
        // whatever thread the download code calls it from.
        PhotoDownloadUtil.downloadPhotoUrl(
            wallPaperBean!!.url,
            object : DownloadListener {
                override fun onAlreadyDownload() {
                    Logger.d("download onAlreadyDownload")
                }

                override fun onPrepare(downloadTask: DownloadTask?) {
                    Logger.d("download onPrepare")
                }

                override fun onStart(downloadTask: DownloadTask?) {
                    Logger.d("download onStart")
                    this@WallpaperDetailActivity.runOnUiThread {
                        findViewById<LinearLayout>(R.id.back_button).isEnabled = false
                        findViewById<LinearLayout>(R.id.download_progress).visibility = View.VISIBLE
                    }
                }

                override fun onDownloading(downloadTask: DownloadTask?) {
                    Logger.d("download onDownloading")
                    this@WallpaperDetailActivity.runOnUiThread {
                        // The lock is set again on every progress tick, so it holds for the whole
                        // download.
                        findViewById<LinearLayout>(R.id.back_button).isEnabled = false
                        // The percentage is truncated to an Int, so 42.7 shows as "42%". A null
                        // task shows "null%".
                        findViewById<TextView>(R.id.download_percent).text = "${downloadTask?.getPercent()?.toInt()}%"
                    }
                }

                // Pause, cancel, completion and error each re-enable the back button and hide the
                // download overlay.
                override fun onPause(downloadTask: DownloadTask?) {
                    Logger.d("download onPause")
                    this@WallpaperDetailActivity.runOnUiThread {
                        findViewById<LinearLayout>(R.id.back_button).isEnabled = true
                        findViewById<LinearLayout>(R.id.download_progress).visibility = View.GONE
                    }
                }

                override fun onCancel(downloadTask: DownloadTask?) {
                    Logger.d("download onCancel")
                    this@WallpaperDetailActivity.runOnUiThread {
                        findViewById<LinearLayout>(R.id.back_button).isEnabled = true
                        findViewById<LinearLayout>(R.id.download_progress).visibility = View.GONE
                    }
                }

                override fun onCompleted(downloadTask: DownloadTask?) {
                    Logger.d("download onCompleted")
                    this@WallpaperDetailActivity.runOnUiThread {
                        findViewById<LinearLayout>(R.id.back_button).isEnabled = true
                        findViewById<LinearLayout>(R.id.download_progress).visibility = View.GONE
                        val fileName = ImageSaver.saveBitmap(
                            BitmapFactory.decodeFile(PhotoDownloadUtil.getPhotoSavePath(wallPaperBean!!.url)),
                            this@WallpaperDetailActivity
                        )
                        sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://$fileName")
                            )
                        )

                        ToastUtil.showLong("保存成功")
                        // Now that the file exists, refreshUI hides the download button.
                        refreshUI()
                    }
                }

                override fun onError(downloadTask: DownloadTask?, errorCode: Int) {
                    Logger.d("download onError")
                    this@WallpaperDetailActivity.runOnUiThread {
                        // The offline check only decides whether a network toast is shown. In
                        // every other error case the UI is just unlocked, and errorCode is not
                        // used.
                        if (!isInternetAvailable()) {
                            Toast.makeText(this@WallpaperDetailActivity, "网络连接异常！", Toast.LENGTH_LONG).show()
                        }
                        findViewById<LinearLayout>(R.id.back_button).isEnabled = true
                        findViewById<LinearLayout>(R.id.download_progress).visibility = View.GONE
                    }
                }
            })
    }
}
