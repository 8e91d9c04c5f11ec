/*
 * Shows a KeyValue as a title and value row, using the user info item layout. The holder finds
 * both text views once, when it is created. Binding only sets their text, so a reused row shows
 * the new item's key and value.
 */
package cn.quadato.igs.module.account.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.module.account.R
import com.drakeet.multitype.ItemViewBinder

class ApkItemViewBinder : ItemViewBinder<KeyValue, ApkItemViewBinder.VH>() {
    override fun onBindViewHolder(holder: VH, item: KeyValue) {
        holder.key.text = item.key
        holder.value.text = item.value
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH =
        VH(inflater.inflate(R.layout.m_account_user_info_item, parent, false))

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val key: TextView = itemView.findViewById(R.id.m_account_tv_user_info_title)
        val value: TextView = itemView.findViewById(R.id.m_account_tv_user_info_value)
    }
}
