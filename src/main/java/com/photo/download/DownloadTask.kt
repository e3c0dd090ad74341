/*
 * Tracks one download's target path and byte count. The percent stays 0 until the total is known.
 */
package com.photo.download

class DownloadTask(val path: String) {
    var totalSize = 0L
    var currentSize = 0L

    fun getPercent() = if (totalSize > 0) currentSize * 100f / totalSize else 0f
}
