/*
 * Holds the background picture's resource id, saved under "image" in the diary file.
 */
package com.diarybook.app.diary.bean

class ImageBean(var iconId: Int)
