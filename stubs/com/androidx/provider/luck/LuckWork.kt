// Stand-in for the ad SDK's loaders (not served by any registry): no ad is shown.
package com.androidx.provider.luck

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.androidx.provider.callback.ResourceCallback

object LuckWork {
    private val handler = Handler(Looper.getMainLooper())

    /** A full-screen ad: answers later on the main looper, onShow then onClose. */
    fun loadV(activity: Activity, entry: String, show: Boolean, callback: ResourceCallback) {
        handler.post {
            callback.onShow()
            callback.onClose()
        }
    }

    /** A native ad: the container is left empty. */
    fun loadN(activity: Activity, entry: String, container: ViewGroup, show: Boolean, type: Int) {
    }
}
