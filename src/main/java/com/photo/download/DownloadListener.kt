package com.photo.download

// onAlreadyDownload and onPrepare come on the calling thread, the others on the download thread
interface DownloadListener {
    fun onAlreadyDownload()
    fun onPrepare(downloadTask: DownloadTask?)
    fun onStart(downloadTask: DownloadTask?)
    fun onDownloading(downloadTask: DownloadTask?)
    fun onPause(downloadTask: DownloadTask?)
    fun onCancel(downloadTask: DownloadTask?)
    fun onCompleted(downloadTask: DownloadTask?)
    fun onError(downloadTask: DownloadTask?, errorCode: Int)
}
