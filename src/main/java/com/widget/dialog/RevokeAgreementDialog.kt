/*
 * Confirms revoking the agreement using the ConfirmDialog layout. ConfirmDialog dismisses first
 * and then calls onSure, which passes the tap to the one listener.
 */
package com.widget.dialog

import android.app.Activity
import com.app.ui.base.ConfirmDialog

/**
 * 撤销协议 confirmation. Sure calls onClickSure; cancel only closes.
 */
class RevokeAgreementDialog(activity: Activity) :
    ConfirmDialog(activity, "撤销协议", "撤销协议后，本地数据将被清除并退出应用，是否确定撤销？", "确定") {

    interface OnClickListen {
        fun onClickSure()
    }

    private var listener: OnClickListen? = null

    fun setSureListen(listener: OnClickListen?) {
        this.listener = listener
    }

    /**
     * With no listener set, the sure button only closes the dialog.
     */
    override fun onSure() {
        listener?.onClickSure()
    }
}
