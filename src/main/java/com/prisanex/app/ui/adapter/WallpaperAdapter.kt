/*
 * Shows wallpapers in a grid. Items of type -1 are text headers that span the full row, and all
 * other items are fixed-height images loaded with Picasso. The item type is used directly as the
 * view type. The view class built in onCreateViewHolder then decides which click callback a bound
 * row uses.
 */
package com.prisanex.app.ui.adapter

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.app.ui.bean.WallpaperBean
import com.squareup.picasso.Picasso

// 壁纸网格：分组标题占满一行，图片每格一张
open class WallpaperAdapter(protected val list: MutableList<WallpaperBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var then: ((WallpaperBean) -> Unit)? = null
    private var headerThen: ((WallpaperBean) -> Unit)? = null

    fun setThen(block: (WallpaperBean) -> Unit) {
        then = block
    }

    fun setHeaderThen(block: (WallpaperBean) -> Unit) {
        headerThen = block
    }

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int) = list[position].type

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Full-width headers need a GridLayoutManager. With any other layout manager, no span
        // lookup is set.
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (list[position].type == -1) manager.spanCount else 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == -1) TextView(parent.context) else ImageView(parent.context)
        // Images are 400 px tall and fill the width of their grid cell.
        view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, if (viewType == -1) WRAP_CONTENT else 400)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        val view = holder.itemView
        if (view is TextView) {
            view.text = bean.name
            view.setOnClickListener { headerThen?.invoke(bean) }
        } else {
            // fit() with centerCrop scales the image to fill the view and crops whatever
            // overflows.
            Picasso.get().load(bean.url).fit().centerCrop().into(view as ImageView)
            view.setOnClickListener { then?.invoke(bean) }
        }
    }
}
