package com.dialogs.permission

import android.app.Activity
import com.app.ui.base.ConfirmDialog

// 系统权限弹窗出现时说明为什么需要该权限；授权结果出来后由调用方关闭
class PermissionWaitDialog(activity: Activity, type: Int) :
    ConfirmDialog(activity, "权限使用说明", PermissionTexts.message(type), null, null)

/** What each permission type is for: 0 storage, 2 all-files access, anything else other permissions. */
internal object PermissionTexts {
    fun message(type: Int) = when (type) {
        0 -> "存储权限用于下载壁纸并把图片保存到您的设备。"
        2 -> "文件访问权限用于下载壁纸、保存图片并把它设置为桌面壁纸。"
        else -> "为了正常使用该功能，需要您授予相关权限。"
    }
}
