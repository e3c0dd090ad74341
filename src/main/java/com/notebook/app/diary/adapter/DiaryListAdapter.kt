/*
 * Lists a day's diary entries in a RecyclerView. When the list is empty and an empty layout is
 * set, it shows one row built from that layout instead. The layout resource id doubles as the view
 * type, so onCreateViewHolder inflates whatever id getItemViewType returns. Both the data and the
 * empty layout are replaced whole, and each change is followed by a full refresh.
 */
package com.notebook.app.diary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.diarybook.app.diary.bean.DiaryEntry
import com.th.wallpaper.flightfeather.R

// A day's diaries; while the list is empty, the empty view is its one row.
class DiaryListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<DiaryEntry> = emptyList()
    private var emptyLayout = 0
    private var clickListener: ((DiaryListAdapter, View, Int) -> Unit)? = null

    fun setNewInstance(list: MutableList<DiaryEntry>) {
        data = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (DiaryListAdapter, View, Int) -> Unit) {
        clickListener = listener
    }

    fun setEmptyView(layout: Int) {
        emptyLayout = layout
        notifyDataSetChanged()
    }

    /**
     * With no data and no empty layout, the count is 0, so a view type of 0 is never inflated.
     */
    override fun getItemCount() = if (data.isEmpty() && emptyLayout != 0) 1 else data.size

    override fun getItemViewType(position: Int) = if (data.isEmpty()) emptyLayout else R.layout.diary_item_entry

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (data.isEmpty()) return
        val entry = data[position]
        val view = holder.itemView
        fun text(id: Int, text: String?, icon: Int = 0) = view.findViewById<TextView>(id).run {
            this.text = text
            setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        }
        // Each entry needs a time holding at least year, month and day. A null time throws here.
        val time = entry.time!!
        text(R.id.diary_tv_title, entry.title)
        text(R.id.diary_tv_content, entry.content)
        text(R.id.diary_tv_date, "${time[0]}年${time[1]}月${time[2]}日")
        text(R.id.diary_tv_weather, entry.weatherBean?.name, entry.weatherBean?.iconId ?: 0)
        text(R.id.diary_tv_feel, entry.feelBean?.name, entry.feelBean?.iconId ?: 0)
        // bindingAdapterPosition is read at click time, so the listener gets the row's current
        // position.
        view.setOnClickListener { clickListener?.invoke(this, it, holder.bindingAdapterPosition) }
    }
}
