/*
 * Binds the document header row in two ways. A full bind sets the title, shows or hides the main
 * attachment, and hides the progress. A bind whose last payload is a Float only shows that
 * progress, leaving the title and click listener as they are.
 */
package cn.quadato.igs.module.document.nizhi.detail.fragment.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.common.attachment.Attachment
import cn.quadato.igs.module.document.R
import cn.quadato.igs.module.document.data.DocDetail
import com.drakeet.multitype.ItemViewBinder

/** The head of a document: its title and its main attachment, whose tap gives onAttachmentClick the attachment; a Float payload is its download progress. */
class DocContentHeaderItemBinder(private val onAttachmentClick: (Attachment) -> Unit) :
    ItemViewBinder<DocDetail, DocContentHeaderItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.document_item_content_header, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: DocDetail) {
        holder.title.text = item.title
        val main = item.mainAttachment
        holder.attachment.visibility = if (main == null) View.GONE else View.VISIBLE
        holder.progress.visibility = View.GONE
        if (main == null) return
        holder.attachment.text = main.name
        holder.attachment.setOnClickListener {
            // A new Attachment is built from the main attachment's id, link and name on each tap.
            onAttachmentClick(Attachment(id = main.attachmentId, link = main.link, name = main.name))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DocDetail, payloads: List<Any>) {
        // An empty payload list, or a last payload that is not a Float, falls back to the full
        // bind. For example, a payload of 42.7f shows as "42%", since toInt drops the fraction.
        val progress = payloads.lastOrNull() as? Float ?: return onBindViewHolder(holder, item)
        holder.progress.visibility = View.VISIBLE
        holder.progress.text = "${progress.toInt()}%"
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.document_tv_header_title)
        val attachment: TextView = view.findViewById(R.id.document_tv_header_attachment)
        val progress: TextView = view.findViewById(R.id.document_tv_header_progress)
    }
}
