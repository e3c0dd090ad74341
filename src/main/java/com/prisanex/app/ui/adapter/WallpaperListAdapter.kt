/*
 * Replaces the category page's picture list in place: clears the adapter's list, appends the new
 * beans, then redraws every row.
 */
package com.prisanex.app.ui.adapter

import com.prisanex.app.ui.bean.WallpaperBean

// 分类页的图片列表
class WallpaperListAdapter : WallpaperAdapter(mutableListOf()) {
    fun setList(list: MutableList<WallpaperBean>) {
        this.list.clear()
        this.list += list
        notifyDataSetChanged()
    }
}
