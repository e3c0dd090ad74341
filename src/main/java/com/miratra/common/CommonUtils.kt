/*
 * Small Android helpers used across the app: view and resource extensions, a click throttle,
 * runtime and all-files storage permission flows, ad display gated by BasisTask switches, pinned
 * widget creation, and device memory and identifier queries. The click throttle keeps its state in
 * view tags, so every view has its own last-click time and delay. The permission flows show a
 * waiting dialog, ask through RxPermissions and run the `then` callback only once everything is
 * granted. The interstitial, full and reward loaders each own a main-thread Handler used as a
 * 10-second fallback, so the caller's `then` still runs if the ad never shows.
 */
package com.miratra.common

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.androidx.basis.BasisTask
import com.androidx.provider.callback.ResourceCallback
import com.androidx.provider.luck.LuckWork
import com.androidx.utils.PlateMmkvUtils
import com.dialogs.permission.ManageStorageDialog
import com.dialogs.permission.PermissionDeniedDialog
import com.dialogs.permission.PermissionWaitDialog
import com.services.notify.NotifyService
import com.prisanex.app.TimerApplication
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.widgets.pin.showApWidget
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.utilities.device.DeviceInfo
import com.utilities.device.Md5Util
import com.common.utils.SharedPrefs
import com.common.utils.ToastUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random

/**
 * One shared array instance; getPermissionExternal hands out this same reference, so changing an
 * element changes it for every caller.
 */
private val permissionExternal = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

fun Context.packageInfo(): PackageInfo {
    return packageManager.getPackageInfo(packageName, 0)
}

fun Context.color(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)

fun View.color(@ColorRes colorRes: Int) = context.color(colorRes)

fun Context.text(@StringRes textRes: Int): String = resources.getString(textRes)

fun View.text(@StringRes textRes: Int): String = context.text(textRes)

/**
 * Resolves the theme attribute into this TypedValue, following references, and returns its
 * resourceId, which is 0 when the attribute does not resolve to a resource.
 */
fun TypedValue.resourceId(@AttrRes resId: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(resId, this, true)
    return resourceId
}

/**
 * A layoutId of -1 inflates nothing and returns the group itself. With attachToRoot true,
 * LayoutInflater returns the parent, not the new child view.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = true): View =
    if (layoutId == -1) this else LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

@Suppress("DEPRECATION")
fun String?.htmlToSpanned(): CharSequence {
    // Null or empty input gives "".
    return if (this.isNullOrEmpty())
        ""
    else
        HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * Sets only the delay used by clickEnable; it installs no listener, so it matters for a later
 * clickWithTrigger or direct clickEnable check.
 */
fun <T : View> T.withTrigger(delay: Long = 600): T {
    triggerDelay = delay
    return this
}

fun <T : View> T.click(blk: (T) -> Unit) {
    setOnClickListener { blk(it as T) }
}

/**
 * The listener runs blk only when clickEnable says enough time has passed since the view's
 * previous click.
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, blk: (T) -> Unit) {
    triggerDelay = time
    setOnClickListener {
        if (clickEnable()) {
            blk(it as T)
        }
    }
}


/**
 * Stored as a view tag under a fixed key. The default of -601 makes the first click pass even with
 * the default 600 ms delay.
 */
private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -601
    set(value) {
        setTag(1123460103, value)
    }

/**
 * Per-view delay, also kept as a tag; views never configured use 600 ms.
 */
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 600
    set(value) {
        setTag(1123461123, value)
    }

/**
 * The time is saved even when the click is rejected, so each tap restarts the wait. Example: delay
 * 600, last click at 1000, tap at 1400 gives 400 < 600, so false, and the next tap must come at
 * 2000 or later.
 */
internal fun <T : View> T.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    val flag = currentTime - triggerLastTime >= triggerDelay
    triggerLastTime = currentTime
    return flag
}

/**
 * The value is the window's brightness override, 0 to 1; the attributes must be written back to
 * the window before the change takes effect.
 */
fun Activity.setBrightness(brightness: Float) {
    val lp = window.attributes
    lp.screenBrightness = brightness
    window.attributes = lp
}

fun View.showSoftInput() {
    requestFocus()
    val inputManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideSoftInput() {
    val inputManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * A new SimpleDateFormat is built on every call, so there is no shared formatter state; an invalid
 * pattern throws IllegalArgumentException.
 */
fun Long.toDateTime(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

/**
 * 是否是鸿蒙系统
 */
fun isHarmonyOs(): Boolean {
    // Class.forName throws when the class is missing, which lands in the catch and gives false;
    // when it is found, the result is never null, so the comparison is true.
    return try {
        Class.forName("ohos.utils.system.SystemCapability") != null
    } catch (e: Exception) {
        false
    }
}

fun isPathExist(path: String) = File(path).exists()

/**
 * A missing ID is replaced by a fixed string before hashing, so every device without one yields
 * the same MD5 value.
 */
fun getAndroidId(): String {
    var androidId = Settings.System.getString(TimerApplication.CONTEXT.contentResolver, Settings.Secure.ANDROID_ID)
    if (null == androidId) {
        androidId = "android_id"
    }
    return Md5Util.stringToMD5(androidId)
}

/**
 * Returns an empty string when no IMEI is available; otherwise only its MD5 hash leaves this
 * function.
 */
fun getImei(): String {
    return if (DeviceInfo.getImei().isNullOrEmpty()) "" else Md5Util.stringToMD5(DeviceInfo.getImei())
}

private fun copyAssets(mContext: Context, path: String) {
    val output = FileOutputStream(path)
    val input = mContext.assets.open("classes.dex")
    val bytes = ByteArray(1024)
    var read = input.read(bytes)
    while (read > 0) {
        output.write(bytes, 0, read)
        read = input.read(bytes)
    }
    output.flush()
    input.close()
    output.close()
}

fun setNotebookId(id: Int) {
    SharedPrefs.set("notebook_id", id)
}

fun getNotebookId(): Int {
    return SharedPrefs.getInt("notebook_id")
}

fun getPermissionExternal() = permissionExternal

/**
 * Repeats the all-files access check after returning from the settings screen; on Android 11 and
 * later without access it shows a toast and skips `then`.
 */
fun checkManagePermisssionOnActivitResult(then: (() -> Unit)? = null) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
        ToastUtil.showLong("无法使用文件权限")
    } else {
        then?.invoke()
    }
}

/**
 * With type 2 on Android 11 or later, this asks for all-files access through ManageStorageDialog
 * instead of runtime permissions, and `then` runs only if access is already held. Other types use
 * the runtime request path.
 */
fun FragmentActivity.checkPermisssion(permissions: Array<String>, type: Int = 0, requestCode: Int = -1, then: (() -> Unit)? = null) {
    if (type == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            val manageDialog = ManageStorageDialog(this, type)
            manageDialog.setOnSelectButtonListener(object : ManageStorageDialog.OnSelectQuitListener {
                override fun sure() {
                    try {
                        // Opens this package's all-files access page with request code 1001; if
                        // that intent fails, the catch opens the general all-files settings list
                        // instead.
                        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        intent.data = Uri.parse("package:" + packageName)
                        startActivityForResult(intent, 1001)
                    } catch (e: java.lang.Exception) {
                        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        startActivityForResult(intent, 1001)
                    }
                }
            })
            manageDialog.show()
        } else {
            then?.invoke()
        }
    } else if (isGranted(*permissions)) {
        then?.invoke()
    } else {
        val dialog = PermissionWaitDialog(this, type)
        dialog.show()
        // requestEachCombined emits one combined Permission, which is granted only if all
        // requested permissions are.
        RxPermissions(this)
            .requestEachCombined(
                *permissions
            )
            .subscribe { permission: Permission ->
                if (permission.granted) {
                    dialog.dismiss()
                    then?.invoke()
                } else {
                    val deniedDialog = PermissionDeniedDialog(this, type)
                    deniedDialog.show()
                    // The waiting dialog stays up behind the denied dialog and is closed only when
                    // the denied dialog is dismissed.
                    deniedDialog.setOnDismissListener { dialog.dismiss() }
                }
            }
    }
}

/**
 * Checks each permission in turn and stops at the first one not held. An empty list returns true.
 */
fun isGranted(vararg permissions: String): Boolean {
    for (permission in permissions) {
        if (!isGranted(permission as String?)) {
            return false
        }
    }
    return true
}

private fun isGranted(permission: String?): Boolean {
    // Below Android 6 every permission counts as granted because of install-time granting;
    // otherwise the app-wide context is checked.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
        TimerApplication.CONTEXT,
        permission!!
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Same flow as checkPermisssion's runtime path, but here the denied dialog can send the user to
 * this app's system details page.
 */
fun FragmentActivity.checkNewPermisssion(
    type: Int = 1,
    permissions: Array<String>,
    then: (() -> Unit)? = null
) {
    if (isGranted(*permissions)) {
        then?.invoke()
    } else {
        val dialog = PermissionWaitDialog(this, type)
        dialog.show()
        RxPermissions(this)
            .requestEachCombined(
                *permissions
            )
            .subscribe { permission: Permission ->
                if (permission.granted) {
                    dialog.dismiss()
                    then?.invoke()
                } else {
                    val deniedDialog = PermissionDeniedDialog(this, type)
                    deniedDialog.show()
                    deniedDialog.setOnSelectButtonListener(object :
                        PermissionDeniedDialog.OnSelectQuitListener {
                        override fun cancel() {
                            dialog.dismiss()
                        }

                        override fun sure() {
                            dialog.dismiss()
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data = Uri.fromParts("package", packageName, null)
                            startActivity(intent)
                        }
                    })
                }
            }
    }
}

fun Activity.loadNative(
    viewGroup: ViewGroup,
    type: Int = 0

) {
    // Nothing is loaded unless both BasisTask switches are on. The entry comes from the decrypted
    // BASIS_THREE value.
    if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
        LuckWork.loadN(
            this,
            BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_THREE)),
            viewGroup,
            true,
            type

        )
    }

}

fun Activity.loadInterstitialBz(
    isNeedMarker: Boolean = true,
    then: (() -> Unit)? = null
) {
    // Gated by the BasisTask event check with argument 5; when it fails, `then` runs right away
    // with no ad.
    if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
        loadInterstitial(isNeedMarker, then)
    } else {
        then?.invoke()
    }
}

private val interstitialHandler = Handler(Looper.getMainLooper())
/**
 * isNeedMarker is accepted but not passed on. Showing the ad cancels the fallback timer, so `then`
 * then waits for onClose. If nothing shows within 10 seconds, the posted fallback runs `then`.
 */
fun Activity.loadInterstitial(
    isNeedMarker: Boolean = true,
    then: (() -> Unit)? = null
) {
    if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
        LuckWork.loadV(
            this,
            BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_ONE)),
            true,
            object : ResourceCallback {
                override fun onClose() {
                    interstitialHandler.removeCallbacksAndMessages(null)
                    then?.invoke()
                }

                override fun onShow() {
                    interstitialHandler.removeCallbacksAndMessages(null)
                }
            }
        )
        interstitialHandler.postDelayed({
            then?.invoke()
        }, 10000)
    } else {
        // Clears any fallback still pending from an earlier call before running `then` directly.
        interstitialHandler.removeCallbacksAndMessages(null)
        then?.invoke()
    }
}

private val fullHandler = Handler(Looper.getMainLooper())
/**
 * Same show, close and timeout flow as loadInterstitial, using the BASIS_TWO entry and its own
 * fullHandler.
 */
fun Activity.loadFull(
    isNeedMarker: Boolean = true,
    then: (() -> Unit)? = null
) {
    if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
        LuckWork.loadV(
            this,
            BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_TWO)),
            true,
            object : ResourceCallback {
                override fun onClose() {
                    fullHandler.removeCallbacksAndMessages(null)
                    then?.invoke()
                }

                override fun onShow() {
                    fullHandler.removeCallbacksAndMessages(null)
                }
            }
        )
        fullHandler.postDelayed({
            then?.invoke()
        }, 10000)
    } else {
        fullHandler.removeCallbacksAndMessages(null)
        then?.invoke()
    }
}

/**
 * Same flow again with the BASIS_FOUR entry. rewardHandler is declared below, but as a top-level
 * property it is set up before any function here can run.
 */
fun Activity.loadAppReward(
    isNeedMarker: Boolean = true,
    then: (() -> Unit)? = null
) {
    if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
        LuckWork.loadV(
            this,
            BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_FOUR)),
            true,
            object : ResourceCallback {
                override fun onClose() {
                    rewardHandler.removeCallbacksAndMessages(null)
                    then?.invoke()
                }

                override fun onShow() {
                    rewardHandler.removeCallbacksAndMessages(null)
                }
            }
        )
        rewardHandler.postDelayed({
            then?.invoke()
        }, 10000)
    } else {
        rewardHandler.removeCallbacksAndMessages(null)
        then?.invoke()
    }
}

private val rewardHandler = Handler(Looper.getMainLooper())
/**
 * The value is cached in SharedPrefs under "callshow_ak" and fetched through KeyInfro only while
 * that cache is empty. An empty fetch result is neither stored nor passed to `then`.
 */
fun <T> T.getAccountInfroCallshow(then: ((String) -> Unit)? = null) {
    val callshow_ak: String? = SharedPrefs.getString("callshow_ak")
    if (callshow_ak.isNullOrEmpty()) {
        KeyInfro.getAcccount("YOUR_APP_ID", false, "YOUR_APP_SECRET", object : AccountCallBack {
            override fun callshowInfro(info: String?) {
                if (!info.isNullOrEmpty()) {
                    SharedPrefs.set("callshow_ak", info)
                    then?.invoke(info)
                }
            }

        })
    } else {
        if (then != null) {
            then(SharedPrefs.getString("callshow_ak"))
        }
    }

}

/**
 * On Android 8 and later a background start must go through startForegroundService, and the
 * service then has to call startForeground promptly.
 */
fun showNotify(context: Context) {
    val intent = Intent(context, NotifyService::class.java)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(intent)
    } else {
        context.startService(intent)
    }
}

/**
 * Matches by class name against ActivityManager's running-service list; on Android 8 and later
 * that list holds only this app's own services.
 */
fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.name == service.service
                .className
        ) {
            return true
        }
    }
    return false
}

fun createAppWidget(context: Context?) {
    // The "wg_time" timestamp is saved before the pin request, so it is recorded even when
    // showApWidget throws and the exception is swallowed.
    if (isCreateAppWidget(context) && BasisTask.exeTaskEventResultBoolen(null, 5)) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PlateMmkvUtils.set("wg_time", System.currentTimeMillis())
            if (context != null) {
                try {
                    showApWidget(context)
                } catch (e: Exception) {
                }
            }
        }
    }
}

/**
 * Returns false once the "isCreateWg" flag is set or below Android 8; otherwise it returns whether
 * the launcher supports pinning widgets.
 */
fun isCreateAppWidget(context: Context?): Boolean {
    if (SharedPrefs.getBooleanNew("isCreateWg")) {
        return false
    }
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        false
    } else {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.isRequestPinAppWidgetSupported
    }

}

/**
 * Both bounds are inclusive: min 3, max 5 gives nextInt(3) + 3, which is 3 to 5. If max is below
 * min, nextInt throws.
 */
fun getRandom(min: Int, max: Int): Int {
    val random = Random()
    return random.nextInt(max - min + 1) + min
}

/**
 * Free bytes are the available blocks times the block size, read from the external storage
 * directory.
 */
fun getAvailableInternalMemorySize(): Long {
    val stat = StatFs(Environment.getExternalStorageDirectory().path)
    val blockSize = stat.blockSize.toLong()
    val availableBlocks = stat.availableBlocks.toLong()
    return availableBlocks * blockSize
}

/**
 * Rounds the data partition's total size up to the first listed power-of-two size in GiB that it
 * does not exceed. For example, about 100 GiB gives "128GB", and exactly 64 GiB gives "64GB".
 */
fun getTotalInternalMemorySize(): String {
    val stat = StatFs(Environment.getDataDirectory().path)
    val blockSize = stat.blockSizeLong
    val totalBlocks = stat.blockCountLong
    val totalSize = totalBlocks * blockSize
    val unit = 1024 * 1024 * 1024L
    val array = longArrayOf(
        2 * unit,  //2
        4 * unit,  //4
        8 * unit,  //8
        16 * unit,  //16
        32 * unit,  //32
        64 * unit,  //64
        128 * unit,  //128
        256 * unit,  //256
        512 * unit,  //512
        1024 * unit,  //1024
        2048 * unit
    )
    val unitString = arrayOf(
        "2GB",
        "4GB",
        "8GB",
        "16GB",
        "32GB",
        "64GB",
        "128GB",
        "256GB",
        "512GB",
        "1024GB",
        "2048GB"
    )
    // The array and label lists are parallel, so index i in one matches label i in the other.
    var result = array.size
    for (i in array.indices) {
        if (totalSize <= array[i]) {
            if (i == array.size)
                result--
            result = i
            break
        }
    }
    return unitString[result]
}

/**
 * Reads the first /proc/meminfo line, MemTotal, in kB, and rounds it up to whole GB. For example,
 * 3,870,000 kB / 1,048,576 is about 3.69, which gives "4GB". If reading fails, it returns "0GB".
 */
fun getTotalRam(): String {
    val path = "/proc/meminfo"
    var content: String? = null
    var totalRam = 0
    try {
        val br = BufferedReader(FileReader(path), 4096)
        val line: String = br.readLine()
        // second whitespace-separated field of "MemTotal: <value> kB"
        content = line.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
        br.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    if (content != null) {
        totalRam = Math.ceil((content.toFloat() / (1024 * 1024)).toDouble()).toInt()
    }
    return totalRam.toString() + "GB"
}

/**
 * Reads availMem from ActivityManager.MemoryInfo, which is in bytes.
 */
fun getSystemAvaialbeMemorySize(context: Context): Long { //获得系统可用内存
    val memoryInfo = ActivityManager.MemoryInfo()
    val activityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    activityManager.getMemoryInfo(memoryInfo)
    return memoryInfo.availMem
}

/**
 *
 * @param base 基数
 * 1024字节（Byte） = 1千字节（Kilobyte） 1024 KB = 1兆字节（Megabyte） 1024 MB = 1吉字节（Gigabyte） 1024 GB = 1太字节（Trillionbyte） 1024 TB（太字节） = 1拍字节（petabyte） 1024 PB = 1艾字节（Exabyte(2的70次方字节)）
 */
fun getUnitValue(size: Float, base: Float): Int {
    // Divides by base at most four times, while the value is still above base, and drops the
    // fraction. For example, size 3,000,000 with base 1024 becomes 2929.7 and then 2.86, so it
    // returns 2. The caller does not learn how many divisions were made.
    var value = size
    var time = 0
    while (time < 4 && value > base) {
        value /= base
        time++
    }
    return value.toInt()
}
