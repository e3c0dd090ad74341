/*
 * Shows a notice with a single button, because passing null as cancel hides the cancel button.
 */
package com.dialog.tip

import android.app.Activity
import com.app.ui.base.ConfirmDialog

//首次安装提示
class TipDialog(activity: Activity) :
    ConfirmDialog(activity, "提示", "底部可切换壁纸、计时和日记，桌面小组件可查看内存和存储。", "我知道了", null) {

    interface DismissListener {
        fun onDismiss()
    }

    fun setDismissListener(listener: DismissListener) {
        // Fires on every dismissal, including the button press and the back key.
        setOnDismissListener { listener.onDismiss() }
    }
}
