package com.widget.dialog

import android.app.Activity
import com.app.ui.base.ConfirmDialog

/**
 * 注销账号 confirmation. Type 0 asks the first question, type 1 is the last confirmation.
 * Agreeing calls onClickAgree; cancel only closes.
 */
class UnregisterAccountDialog(activity: Activity, type: Int) : ConfirmDialog(
    activity,
    if (type == 0) "注销账号" else "确认注销",
    if (type == 0) "注销账号后，本地数据将被清除，是否继续？" else "注销后所有本地数据将无法恢复，应用将自动退出。确定注销账号吗？",
    if (type == 0) "继续" else "确认注销"
) {

    interface OnClickListen {
        fun onClickAgree()
    }

    private var listener: OnClickListen? = null

    fun setSurekListen(listener: OnClickListen?) {
        this.listener = listener
    }

    override fun onSure() {
        listener?.onClickAgree()
    }
}
