package com.photo.download

import com.prisanex.app.TimerApplication
import com.utilities.device.Md5Util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections

// 壁纸图片下载：每个地址对应应用私有目录下的一个文件
object PhotoDownloadUtil {
    private const val ERROR_IO = -1

    private const val TIMEOUT_MS = 15000

    // Urls whose download is running, so a second call does not write the same file.
    private val running = Collections.synchronizedSet(HashSet<String>())

    // True once the file for [url] is complete on disk.
    fun checkPhotoDownload(url: String): Boolean {
        return File(getPhotoSavePath(url)).exists()
    }

    // filesDir/wallpaper/<md5 of url>.jpg
    fun getPhotoSavePath(url: String): String {
        val dir = File(TimerApplication.CONTEXT.filesDir, "wallpaper")
        return File(dir, Md5Util.stringToMD5(url) + ".jpg").absolutePath
    }

    // Downloads [url] on a new thread into a temporary file, renamed to getPhotoSavePath(url) once
    // complete, so checkPhotoDownload never sees a partial file.
    fun downloadPhotoUrl(url: String, listener: DownloadListener) {
        val path = getPhotoSavePath(url)
        if (File(path).exists()) {
            listener.onAlreadyDownload()
            return
        }
        if (!running.add(url)) {
            return
        }
        val task = DownloadTask(url, path)
        listener.onPrepare(task)
        Thread {
            val target = File(path)
            val temp = File("$path.tmp")
            var connection: HttpURLConnection? = null
            try {
                target.parentFile?.mkdirs()
                // The wallpaper addresses contain spaces ("Eye Care").
                connection = URL(url.replace(" ", "%20")).openConnection() as HttpURLConnection
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                val code = connection.responseCode
                if (code !in 200..299) {
                    listener.onError(task, code)
                    return@Thread
                }
                task.totalSize = connection.getHeaderField("Content-Length")?.toLongOrNull() ?: -1
                listener.onStart(task)
                connection.inputStream.use { input ->
                    FileOutputStream(temp).use { output ->
                        val buffer = ByteArray(8192)
                        var lastPercent = -1
                        var lastReported = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            task.currentSize += read
                            // Report each new whole percent, or every 64 KB when the length is unknown.
                            val percent = task.getPercent().toInt()
                            if ((task.totalSize > 0 && percent != lastPercent) ||
                                (task.totalSize <= 0 && task.currentSize - lastReported >= 65536)
                            ) {
                                lastPercent = percent
                                lastReported = task.currentSize
                                listener.onDownloading(task)
                            }
                        }
                    }
                }
                if (task.totalSize > 0 && task.currentSize != task.totalSize) {
                    throw IOException("incomplete download: ${task.currentSize}/${task.totalSize}")
                }
                if (!temp.renameTo(target)) {
                    throw IOException("cannot move $temp to $target")
                }
                task.totalSize = task.currentSize
                listener.onCompleted(task)
            } catch (e: Exception) {
                listener.onError(task, ERROR_IO)
            } finally {
                temp.delete()
                connection?.disconnect()
                running.remove(url)
            }
        }.start()
    }
}
