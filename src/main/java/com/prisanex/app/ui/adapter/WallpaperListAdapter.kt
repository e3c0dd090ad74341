package com.prisanex.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.prisanex.app.ui.bean.WallpaperBean
import com.squareup.picasso.Picasso
import com.th.wallpaper.flightfeather.R

// 分类页的壁纸图片列表
class WallpaperListAdapter : RecyclerView.Adapter<WallpaperListAdapter.ImageHolder>() {
    private val list = mutableListOf<WallpaperBean>()
    private var then: ((WallpaperBean) -> Unit)? = null

    // Replaces the shown images with [list].
    fun setList(list: MutableList<WallpaperBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    // Called with the tapped image's bean.
    fun setThen(block: (WallpaperBean) -> Unit) {
        then = block
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.wallpaper_item_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val bean = list[position]
        if (bean.url.isNotEmpty()) {
            Picasso.get().load(bean.url).fit().centerCrop().into(holder.image)
        }
        holder.itemView.setOnClickListener { then?.invoke(bean) }
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.wallpaper_list_image)
    }
}
