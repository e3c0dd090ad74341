/*
 * Callback through which a diary edit reports a status string.
 */
package com.diarybook.app.diary.listener

interface DiaryEditListener {
    fun edit(status: String)
}
