/*
 * Binds a String key to a label row whose inflated root is itself the TextView, so the view holder
 * keeps that view as label with no lookup.
 */
package cn.quadato.igs.module.document.detail.fragment.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.common.attachment.Attachment
import cn.quadato.igs.module.document.R
import com.drakeet.multitype.ItemViewBinder

/** The label over a document's files (Attachment.TYPE_TWO) or its attachments (Attachment.TYPE_FOUR). */
class DocFileLabelItemBinder : ItemViewBinder<String, DocFileLabelItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.document_item_file_label, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        // Only an exact match with Attachment.TYPE_TWO gives the files label; any other string,
        // Attachment.TYPE_FOUR included, gives the attachments label.
        holder.label.setText(if (item == Attachment.TYPE_TWO) R.string.document_files else R.string.document_attachments)
    }

    class ViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)
}
