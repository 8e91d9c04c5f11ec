/*
 * Renders a SearchResultInfo row for a MultiType adapter. onCreateViewHolder inflates the result
 * layout, and ViewHolder looks up the avatar, name and description views once. onBindViewHolder
 * fills those views on every bind, highlighting key in name, and a row tap passes only the item's
 * id to itemClick.
 */
package cn.quadato.igs.module.contact.search

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import cn.quadato.igs.base.component.autodispose.AutoDisposeViewHolder
import cn.quadato.igs.common.R
import cn.quadato.igs.ui.extensions.autoDisposeClicks
import cn.quadato.igs.ui.extensions.highlightKeyword
import cn.quadato.igs.ui.widget.AsyncImageView
import com.drakeet.multitype.ItemViewBinder

class SearchResultViewHolder(private val itemClick: (String) -> Unit) :
    ItemViewBinder<SearchResultInfo, SearchResultViewHolder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: SearchResultInfo) {
        holder.apply {
            avatarView.load(item.avatar)
            nameView.text = item.name.highlightKeyword(Color.parseColor("#E45B57"), item.key)
            describeView.text = item.describe
            // A click subscription is made on every bind, scoped to the holder through
            // autoDisposeClicks.
            itemView.autoDisposeClicks(holder)
                .subscribe {
                    itemClick(item.id)
                }
        }
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return ViewHolder(
            inflater.inflate(R.layout.common_search_result_item_layout, parent, false)
        )
    }

    /**
     * The views are looked up once when the holder is created, then reused on each later bind.
     */
    class ViewHolder(itemView: View) : AutoDisposeViewHolder(itemView) {
        val avatarView: AsyncImageView = itemView.findViewById(R.id.search_result_aiv_avatar)
        val nameView: AppCompatTextView = itemView.findViewById(R.id.search_result_tv_name)
        val describeView: AppCompatTextView = itemView.findViewById(R.id.search_result_tv_describe)
    }

}
