package com.diarybook.app.diary.bean

// 日记背景图
class ImageBean(var iconId: Int)
