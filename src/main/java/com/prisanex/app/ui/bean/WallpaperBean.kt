package com.prisanex.app.ui.bean

/**
 * One entry of a wallpaper list. [type] is the section or category index, or -1 for a section
 * header; [index] numbers the image within its section (a header's own section index); [name] is
 * a header's section name ("" for images); [url] is an image's address ("" for headers).
 */
data class WallpaperBean(
    val type: Int,
    val index: Int,
    val name: String,
    val url: String
)
