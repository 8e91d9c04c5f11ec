/*
 * Turns each DocContent into one inflated row whose view holder finds the icon, title and text
 * views once; each bind then sets all three from the item, so a recycled row carries nothing over.
 */
package cn.quadato.igs.module.document.detail.fragment.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.module.document.R
import cn.quadato.igs.module.document.data.DocContent
import com.drakeet.multitype.ItemViewBinder

/** A titled text of a document (the host unit, a signature field), with its icon if it has one. */
class DocContentItemBinder : ItemViewBinder<DocContent, DocContentItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.document_item_content, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: DocContent) {
        // Visibility is set on every bind, both ways: with icon 0 the image is hidden, so a reused
        // row that showed an icon before does not keep it.
        holder.icon.visibility = if (item.icon == 0) View.GONE else View.VISIBLE
        if (item.icon != 0) holder.icon.setImageResource(item.icon)
        holder.title.text = item.title
        holder.content.text = item.content
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.document_iv_content_icon)
        val title: TextView = view.findViewById(R.id.document_tv_content_title)
        val content: TextView = view.findViewById(R.id.document_tv_content)
    }
}
