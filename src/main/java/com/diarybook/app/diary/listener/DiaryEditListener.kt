package com.diarybook.app.diary.listener

/**
 * Told by the editor after a save ("add") or a delete ("delete").
 */
interface DiaryEditListener {
    fun edit(status: String)
}
