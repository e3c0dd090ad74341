package com.prisanex.app.ui.bean

// type: section or category index, -1 for a header; index: position in it
class WallpaperBean(val type: Int, index: Int, val name: String, val url: String)
