/*
 * Binds a String item to a row inflated from a fixed layout and shows nothing of the item, leaving
 * only the space that layout takes.
 */
package cn.quadato.igs.ui.recyclerview.itemview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.base.R
import com.drakeet.multitype.ItemViewBinder

/** A blank row. */
class SpaceItemViewBinder : ItemViewBinder<String, SpaceItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.base_item_space, parent, false))

    /**
     * Nothing to bind: the item's value is ignored, so any string can mark a spacer.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: String) {
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
