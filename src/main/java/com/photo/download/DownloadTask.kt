package com.photo.download

// One download: where it comes from, where it goes and how much has arrived.
class DownloadTask(val url: String, val path: String) {
    // -1 while the length is unknown.
    @Volatile
    var totalSize: Long = -1

    @Volatile
    var currentSize: Long = 0

    // 0..100; 0 while the length is unknown.
    fun getPercent(): Float {
        val total = totalSize
        return if (total > 0) currentSize * 100f / total else 0f
    }
}
