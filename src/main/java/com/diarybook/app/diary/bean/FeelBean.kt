/*
 * Pairs a mood icon resource with its name, saved as "icon" and "name".
 */
package com.diarybook.app.diary.bean

class FeelBean(var iconId: Int, var name: String)
