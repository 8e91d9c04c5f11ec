/*
 * Gives each Int item a row built from the end-padding layout alone; the item's value is never
 * read, so any Int placed after a file list yields the same space.
 */
package cn.quadato.igs.module.document.detail.fragment.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.module.document.R
import com.drakeet.multitype.ItemViewBinder

/** The space after a list of files. */
class DocFileEndPaddingItemBinder : ItemViewBinder<Int, DocFileEndPaddingItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.document_item_file_end_padding, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: Int) {}

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
