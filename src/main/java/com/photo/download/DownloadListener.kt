package com.photo.download

/**
 * Progress of one PhotoDownloadUtil.downloadPhotoUrl call. onAlreadyDownload and onPrepare come on
 * the calling thread; the others come on the download thread.
 */
interface DownloadListener {
    // The file for the url is already on disk; nothing is downloaded.
    fun onAlreadyDownload()

    fun onPrepare(downloadTask: DownloadTask?)

    // The server answered; totalSize is known if it sent a length.
    fun onStart(downloadTask: DownloadTask?)

    fun onDownloading(downloadTask: DownloadTask?)

    fun onPause(downloadTask: DownloadTask?)

    fun onCancel(downloadTask: DownloadTask?)

    // The file is complete at the task's path.
    fun onCompleted(downloadTask: DownloadTask?)

    // errorCode is the HTTP status of a refused request, or -1 for a network or file failure.
    fun onError(downloadTask: DownloadTask?, errorCode: Int)
}
