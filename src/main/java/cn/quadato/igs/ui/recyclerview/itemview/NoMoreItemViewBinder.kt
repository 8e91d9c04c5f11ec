package cn.quadato.igs.ui.recyclerview.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.base.R
import com.drakeet.multitype.ItemViewBinder

/** The footer under a list that has no more pages: the text it is given. */
class NoMoreItemViewBinder(private val text: String) : ItemViewBinder<String, NoMoreItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.base_item_no_more, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.textView.text = text
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
