/*
 * Writes the bitmap as a quality-100 JPEG into the public Pictures directory, named by the current
 * milliseconds.
 */
package com.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File

// 把图片另存一份JPEG到图片目录，返回其路径；失败时为null
object ImageSaver {
    fun saveBitmap(bitmap: Bitmap?, context: Context): String? = runCatching {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        val file = File(dir, "wallpaper_${System.currentTimeMillis()}.jpg")
        // A null bitmap throws here, so runCatching turns it into a null result as well.
        file.outputStream().use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        file.path
    }.getOrNull()
}
