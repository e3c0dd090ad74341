package com.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment

import java.io.File
import java.io.FileOutputStream

// 把图片另存一份JPEG到图片目录
object ImageSaver {
    // Saves [bitmap] as a new JPEG in the app's pictures folder and returns its path, or null when
    // there is no bitmap or the write fails.
    fun saveBitmap(bitmap: Bitmap?, context: Context): String? {
        if (bitmap == null) {
            return null
        }
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
        if (!dir.exists() && !dir.mkdirs()) {
            return null
        }
        val file = File(dir, "wallpaper_${System.currentTimeMillis()}.jpg")
        return try {
            val written = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            if (written) {
                file.absolutePath
            } else {
                file.delete()
                null
            }
        } catch (e: Exception) {
            file.delete()
            null
        }
    }
}
