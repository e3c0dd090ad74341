// Stand-in for the ad SDK's show/close callback (not served by any registry).
package com.androidx.provider.callback

interface ResourceCallback {
    fun onShow()
    fun onClose()
}
