package com.notebook.app.diary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.diarybook.app.diary.bean.DiaryEntry
import com.th.wallpaper.flightfeather.R

/**
 * The diaries of a day: each row shows title, content, date, weather and feeling. While the list
 * is empty the empty view (setEmptyView) is the single row.
 */
class DiaryListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: MutableList<DiaryEntry> = ArrayList()
    private var emptyLayoutRes = 0
    private var onItemClickListener: ((adapter: DiaryListAdapter, view: View, position: Int) -> Unit)? =
        null

    fun setNewInstance(list: MutableList<DiaryEntry>?) {
        data = list ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (adapter: DiaryListAdapter, view: View, position: Int) -> Unit) {
        onItemClickListener = listener
    }

    fun setEmptyView(layoutRes: Int) {
        emptyLayoutRes = layoutRes
        notifyDataSetChanged()
    }

    private fun showEmpty(): Boolean = data.isEmpty() && emptyLayoutRes != 0

    override fun getItemCount(): Int = if (showEmpty()) 1 else data.size

    override fun getItemViewType(position: Int): Int = if (showEmpty()) TYPE_EMPTY else TYPE_DIARY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_EMPTY) {
            EmptyHolder(inflater.inflate(emptyLayoutRes, parent, false))
        } else {
            DiaryHolder(inflater.inflate(R.layout.diary_item_entry, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is DiaryHolder) {
            return
        }
        val entry = data[position]
        holder.title.text = entry.title
        holder.content.text = entry.content
        val time = entry.time
        holder.date.text = if (time != null && time.size >= 3) {
            "${time[0]}年${time[1]}月${time[2]}日"
        } else {
            ""
        }
        val weather = entry.weatherBean
        if (weather != null) {
            holder.weatherIcon.visibility = View.VISIBLE
            holder.weatherIcon.setImageResource(weather.iconId)
            holder.weather.text = weather.name
        } else {
            holder.weatherIcon.visibility = View.GONE
            holder.weather.text = ""
        }
        val feel = entry.feelBean
        if (feel != null) {
            holder.feelIcon.visibility = View.VISIBLE
            holder.feelIcon.setImageResource(feel.iconId)
            holder.feel.text = feel.name
        } else {
            holder.feelIcon.visibility = View.GONE
            holder.feel.text = ""
        }
        holder.itemView.setOnClickListener { view ->
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener?.invoke(this, view, adapterPosition)
            }
        }
    }

    private class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)

    private class DiaryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.diary_tv_title)
        val content: TextView = view.findViewById(R.id.diary_tv_content)
        val date: TextView = view.findViewById(R.id.diary_tv_date)
        val weatherIcon: ImageView = view.findViewById(R.id.diary_iv_weather)
        val weather: TextView = view.findViewById(R.id.diary_tv_weather)
        val feelIcon: ImageView = view.findViewById(R.id.diary_iv_feel)
        val feel: TextView = view.findViewById(R.id.diary_tv_feel)
    }

    companion object {
        private const val TYPE_EMPTY = 0
        private const val TYPE_DIARY = 1
    }
}
