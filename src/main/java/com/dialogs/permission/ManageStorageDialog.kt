/*
 * Shows PermissionTexts.message(type) under a fixed title; the dialog closes before sure() runs.
 */
package com.dialogs.permission

import android.app.Activity
import com.app.ui.base.ConfirmDialog

// 所有文件访问权限说明：去设置时回调 sure()，取消只关闭
class ManageStorageDialog(activity: Activity, type: Int) :
    ConfirmDialog(activity, "需要文件访问权限", PermissionTexts.message(type), "去设置") {

    interface OnSelectQuitListener {
        fun sure()
    }

    private var listener: OnSelectQuitListener? = null

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    override fun onSure() {
        // With no listener set, the sure button only closes the dialog.
        listener?.sure()
    }
}
