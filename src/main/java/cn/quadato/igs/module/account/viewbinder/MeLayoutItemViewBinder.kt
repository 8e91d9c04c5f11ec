/*
 * Binds a single MeLayoutItem as its own list row: an icon when its resource id is positive, the
 * name, and a click on the whole row that calls the item's onClick.
 */
package cn.quadato.igs.module.account.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import cn.quadato.igs.module.account.R
import cn.quadato.igs.ui.extensions.scopedClicks
import cn.quadato.igs.ui.extensions.show
import cn.quadato.igs.ui.extensions.hide

import com.drakeet.multitype.ItemViewBinder
import com.uber.autodispose.ScopeProvider

class MeLayoutItemViewBinder(private val scopeProvider: ScopeProvider) :
    ItemViewBinder<MeLayoutItem, MeLayoutItemViewBinder.VH>() {
    override fun onBindViewHolder(vh: VH, item: MeLayoutItem) {
        // A zero icon hides the view, so a recycled holder does not keep the previous item's
        // image.
        if (item.icon > 0) {
            vh.ivIcon.setImageResource(item.icon)
            vh.ivIcon.show()
        } else {
            vh.ivIcon.hide()
        }
        vh.tvName.text = item.name
        // A new click subscription is made on each bind and is tied to the binder's scopeProvider,
        // not to the holder.
        vh.itemView.scopedClicks(scopeProvider)
            .subscribe {
                item.onClick.invoke()
            }
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: AppCompatImageView = itemView.findViewById(R.id.m_account_iv_me_img_item)
        val tvName: AppCompatTextView = itemView.findViewById(R.id.m_account_tv_me_name_item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val view = inflater.inflate(R.layout.m_account_me_item_binder, parent, false)
        return VH(view)
    }
}
