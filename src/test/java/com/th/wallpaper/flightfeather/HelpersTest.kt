/*
 * Exercises the shared helpers from com.miratra.common, with a settings screen as host. It covers
 * ad loaders that take a continuation; permission checks with their explanation, denied and
 * all-files dialogs; the cached account key; the notification service; widget pinning; and memory
 * and storage figures. BasisTask's switches are reset before each test, so every ad callback runs
 * on the next main-looper idle unless the test turns its switch off.
 */
package com.th.wallpaper.flightfeather

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.appwidget.AppWidgetManager
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.Settings
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.app.settings.SettingsSubpageTenActivity
import com.common.utils.SharedPrefs
import com.dialogs.permission.ManageStorageDialog
import com.dialogs.permission.PermissionDeniedDialog
import com.dialogs.permission.PermissionWaitDialog
import com.miratra.common.*
import com.services.notify.NotifyService
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs

class HelpersTest : AppTest() {

    /**
     * SettingsSubpageTenActivity serves as a live FragmentActivity for the helpers.
     */
    private fun host() = start(SettingsSubpageTenActivity::class.java)

    @Test
    fun adLoadersGoOnAfterTheStandInClosesOrAtOnceWhenSwitchedOff() {
        val activity = host()
        var runs = 0
        activity.loadInterstitial { runs++ }
        activity.loadFull { runs++ }
        // Neither callback runs during the call. One idle runs both, and further idling does not
        // run them again.
        assertEquals(0, runs)
        idle()
        assertEquals(2, runs)
        idle(10_000)
        assertEquals(2, runs)
        // With this flag off, loadInterstitialBz runs its callback at once; insideLOnoff set to
        // false does the same for loadAppReward.
        com.androidx.basis.BasisTask.taskFlags[5] = false
        activity.loadInterstitialBz { runs++ }
        assertEquals(3, runs)
        com.androidx.basis.BasisTask.insideLOnoff = false
        activity.loadAppReward { runs++ }
        assertEquals(4, runs)
        val container = FrameLayout(activity)
        activity.loadNative(container)
        // loadNative adds no view to the container here.
        assertEquals(0, container.childCount)
    }

    @Test
    fun permissionHelpersAskTheSystemAndShowTheirDialogs() {
        val activity = host()
        var granted = 0
        // checkNewPermisssion's denied dialog has a listener; checkPermisssion's has none
        for (ask in listOf<FragmentActivity.() -> Unit>({ checkNewPermisssion(permissions = getPermissionExternal()) { granted++ } },
                { checkPermisssion(getPermissionExternal()) { granted++ } })) {
            val asking = host().apply(ask)
            // A wait dialog explains the request while the system asks.
            assertTrue(latestDialog() is PermissionWaitDialog)
            val request = shadowOf(asking).lastRequestedPermission
            asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
            assertEquals(0, granted)
            assertTrue(latestDialog() is PermissionDeniedDialog)
            confirm()
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted()?.action)
        }

        // Once both storage permissions are granted, checkPermisssion calls back at once and
        // granted becomes 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.checkPermisssion(getPermissionExternal()) { granted++ }
        assertEquals(1, granted)

        // Type 2 checks all-files access. In errored mode it shows ManageStorageDialog, whose sure
        // button starts an activity for result with request code 1001; in allowed mode it calls
        // back.
        storageManager(activity, AppOpsManager.MODE_ERRORED)
        activity.checkPermisssion(getPermissionExternal(), 2) { granted++ }
        assertTrue(latestDialog() is ManageStorageDialog)
        confirm()
        assertEquals(1001, shadowOf(activity).nextStartedActivityForResult.requestCode)
        storageManager(activity, AppOpsManager.MODE_ALLOWED)
        activity.checkPermisssion(getPermissionExternal(), 2) { granted++ }
        assertEquals(2, granted)
    }

    /**
     * Registers an external directory and sets the MANAGE_EXTERNAL_STORAGE app-op mode for this
     * app's uid and package.
     */
    private fun storageManager(activity: Activity, mode: Int) {
        val uid = activity.applicationInfo.uid
        ShadowEnvironment.addExternalDir("external")
        shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, activity.packageName, mode)
    }

    @Test
    fun accountNotificationAndWidgetHelpers() {
        var account: String? = null
        getAccountInfroCallshow { account = it }
        // With no cached key the callback gets null and callshow_ak stays empty. Once a key is
        // cached, the callback gets that value.
        assertNull(account)
        assertEquals("", SharedPrefs.getString("callshow_ak"))
        SharedPrefs["callshow_ak"] = "cached"
        getAccountInfroCallshow { account = it }
        assertEquals("cached", account)

        val app = RuntimeEnvironment.getApplication()
        showNotify(app)
        // showNotify starts NotifyService.
        assertEquals(NotifyService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        widgets.setRequestPinAppWidgetSupported(true)
        // The widget is offered while pinning is supported and isCreateWg is unset.
        // createAppWidget records wg_time in the plate_mmkv preferences, and once isCreateWg is
        // true the offer stops.
        assertTrue(isCreateAppWidget(app))
        createAppWidget(app)
        assertTrue(app.getSharedPreferences("plate_mmkv", 0).contains("wg_time"))
        SharedPrefs["isCreateWg"] = true
        assertFalse(isCreateAppWidget(app))
    }

    @Test
    fun memoryAndStorageFigures() {
        // These two results fit dividing while the value exceeds the unit and then dropping the
        // fraction: 5,000,000 becomes about 4882.8, then about 4.77, giving 4, while exactly 1024
        // is left as 1024.
        assertEquals(4, getUnitValue(5_000_000f, 1024f))
        assertEquals(1024, getUnitValue(1024f, 1024f))
        assertTrue(getTotalRam().matches(Regex("\\d+GB")))
        // A raw total of 110 GiB in 4096-byte blocks is expected to read 128GB, the next power of
        // two.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (110L shl 30).div(4096).toInt(), 0, 0)
        assertEquals("128GB", getTotalInternalMemorySize())
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10)
        // 10 available blocks of 4096 bytes give 40,960 bytes, read from the blocks registered on
        // the external storage directory.
        assertEquals(10L * 4096, getAvailableInternalMemorySize())
    }
}
