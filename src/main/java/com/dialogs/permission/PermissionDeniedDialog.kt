/*
 * Puts a denial notice before the type's permission text; once set, the listener receives both
 * button presses after the dialog has closed.
 */
package com.dialogs.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.app.ui.base.ConfirmDialog

// 权限被拒绝后的提示：取消，或去设置中开启；两个按钮都会关闭本弹窗
class PermissionDeniedDialog(activity: Activity, type: Int) :
    ConfirmDialog(activity, "权限未开启", "未获得权限，该功能暂时无法使用。" + PermissionTexts.message(type), "去设置") {

    interface OnSelectQuitListener {
        fun cancel()
        fun sure()
    }

    private var listener: OnSelectQuitListener? = null

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    // 去设置 with no listener set opens this app's details page in the system settings
    override fun onSure() {
        // sure() returns Unit, which is not null, so the settings page opens only when no listener
        // is set.
        listener?.sure() ?: context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        )
    }

    override fun onCancel() {
        // Without a listener, cancel just closes the dialog.
        listener?.cancel()
    }
}
