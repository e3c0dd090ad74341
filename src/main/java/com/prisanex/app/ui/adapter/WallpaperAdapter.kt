package com.prisanex.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prisanex.app.ui.bean.WallpaperBean
import com.squareup.picasso.Picasso
import com.th.wallpaper.flightfeather.R

// 壁纸首页的分组网格：分组标题占满一行，图片每格一张
class WallpaperAdapter(private val list: MutableList<WallpaperBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_IMAGE = 1
    }

    private var then: ((WallpaperBean) -> Unit)? = null
    private var then1: ((WallpaperBean) -> Unit)? = null

    // Called with the tapped image's bean.
    fun setThen(block: (WallpaperBean) -> Unit) {
        then = block
    }

    // Called with the tapped header's bean; its name is the section name.
    fun setThen1(block: (WallpaperBean) -> Unit) {
        then1 = block
    }

    override fun getItemViewType(position: Int): Int {
        return if (list[position].type == -1) TYPE_HEADER else TYPE_IMAGE
    }

    override fun getItemCount(): Int = list.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A header spans every column of the grid; an image takes one.
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == TYPE_HEADER) manager.spanCount else 1
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderHolder(inflater.inflate(R.layout.wallpaper_item_header, parent, false))
        } else {
            ImageHolder(inflater.inflate(R.layout.wallpaper_item_image, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        if (holder is HeaderHolder) {
            holder.name.text = bean.name
            holder.itemView.setOnClickListener { then1?.invoke(bean) }
        } else if (holder is ImageHolder) {
            if (bean.url.isNotEmpty()) {
                Picasso.get().load(bean.url).fit().centerCrop().into(holder.image)
            }
            holder.itemView.setOnClickListener { then?.invoke(bean) }
        }
    }

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.wallpaper_header_name)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.wallpaper_item_image)
    }
}
