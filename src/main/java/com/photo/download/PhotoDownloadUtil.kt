/*
 * Downloads an image URL once, into a file named by the URL's MD5 hash under the app's wallpaper
 * folder. If that file already exists, the download is skipped. On a background thread, bytes go
 * to a temporary file in the same folder. That file is renamed into place only after a complete
 * read, so the final file exists only once a download has finished.
 */
package com.photo.download

import com.prisanex.app.TimerApplication
import com.utilities.device.Md5Util
import java.io.File
import java.net.URL

// 壁纸下载：每个地址存为应用目录下的一个文件，写完整后才改成正式文件名
object PhotoDownloadUtil {
    fun checkPhotoDownload(url: String) = File(getPhotoSavePath(url)).exists()

    fun getPhotoSavePath(url: String): String =
        File(TimerApplication.CONTEXT.filesDir, "wallpaper/" + Md5Util.stringToMD5(url) + ".jpg").path

    fun downloadPhotoUrl(url: String, listener: DownloadListener) {
        if (checkPhotoDownload(url)) return listener.onAlreadyDownload()
        val task = DownloadTask(getPhotoSavePath(url))
        listener.onPrepare(task)
        Thread {
            listener.onStart(task)
            var temp: File? = null
            try {
                val dir = File(task.path).parentFile!!.apply { mkdirs() }
                temp = File.createTempFile("download", null, dir)
                // Spaces are the only characters escaped before the connection opens.
                val connection = URL(url.replace(" ", "%20")).openConnection()
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                connection.getInputStream().use { input ->
                    task.totalSize = connection.contentLengthLong
                    temp.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            task.currentSize += read
                            listener.onDownloading(task)
                        }
                    }
                }
                // A server that sends no length reports -1, which skips the size check. A short
                // read or a failed rename throws here and takes the same error path as any other
                // failure.
                check((task.totalSize < 0 || task.currentSize == task.totalSize) && temp.renameTo(File(task.path)))
                listener.onCompleted(task)
            } catch (e: Exception) {
                temp?.delete()
                listener.onError(task, -1)
            }
        }.start()
    }
}
