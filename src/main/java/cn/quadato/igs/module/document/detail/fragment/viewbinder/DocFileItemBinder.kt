/*
 * Binds each Attachment to a row from the file layout: the view holder looks up the icon and name
 * views once, and each bind sets the icon from the attachment's getIconResId and the text from its
 * name.
 */
package cn.quadato.igs.module.document.detail.fragment.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.common.attachment.Attachment
import cn.quadato.igs.common.attachment.getIconResId
import cn.quadato.igs.module.document.R
import com.drakeet.multitype.ItemViewBinder

/** A file or attachment of a document: the icon of its kind and its name. */
class DocFileItemBinder : ItemViewBinder<Attachment, DocFileItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.document_item_file, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: Attachment) {
        // Both views are set on every bind, so a recycled row always shows the current
        // attachment's icon and name.
        holder.icon.setImageResource(item.getIconResId())
        holder.name.text = item.name
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.document_iv_file_icon)
        val name: TextView = view.findViewById(R.id.document_tv_file_name)
    }
}
