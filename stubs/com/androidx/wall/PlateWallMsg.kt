// Stand-in for the ad SDK's wallpaper-state message, posted on EventBus (not served by any registry).
package com.androidx.wall

class PlateWallMsg(private val code: Int) {
    fun getCode() = code
}
