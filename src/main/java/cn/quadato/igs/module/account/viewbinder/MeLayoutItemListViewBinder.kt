/*
 * Draws a MeListData as one block with a row per entry, rebuilding all rows by hand inside a
 * LinearLayoutCompat on every bind instead of using a nested list. Each row gets its icon or none,
 * its name, a divider below all but the last row, and a click that calls the entry's onClick. The
 * clicks are scoped to the binder's scopeProvider.
 */
package cn.quadato.igs.module.account.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import cn.quadato.igs.module.account.R
import cn.quadato.igs.ui.extensions.scopedClicks
import cn.quadato.igs.ui.extensions.show
import cn.quadato.igs.ui.extensions.hide
import cn.quadato.igs.ui.extensions.setVisible

import com.drakeet.multitype.ItemViewBinder
import com.uber.autodispose.ScopeProvider

class MeLayoutItemListViewBinder(private val scopeProvider: ScopeProvider) :
    ItemViewBinder<MeListData, MeLayoutItemListViewBinder.VH>() {
    override fun onBindViewHolder(vh: VH, item: MeListData) {
        val list = item.items
        // The rows of a recycled holder's previous item go first, also for a null or empty list.
        vh.llList.removeAllViews()
        if (list.isNullOrEmpty()) return
        (0 until item.items.size).forEach { index ->
            val layoutInflater = LayoutInflater.from(vh.llList.context)
            // With a null parent the root's layout attributes from the XML are not applied, so
            // addView gives the row the container's default layout params.
            val view = layoutInflater.inflate(R.layout.m_account_me_item, null)
            val ivItem = view.findViewById<AppCompatImageView>(R.id.m_account_iv_me_item)
            val tvItem = view.findViewById<TextView>(R.id.m_account_tv_me_item)
            val viewLine = view.findViewById<View>(R.id.account_view_bottom_line)

            // A resource id of zero or below means no icon, and the image is hidden.
            if (item.items[index].icon > 0) {
                ivItem.setImageResource(item.items[index].icon)
                ivItem.show()
            } else {
                ivItem.hide()
            }
            tvItem.text = item.items[index].name
            // With three entries, indices 0 and 1 show the divider and index 2 hides it.
            viewLine.setVisible(index != item.items.size - 1)

            // Each row captures its own index, so a tap invokes only that entry's onClick.
            view.scopedClicks(scopeProvider)
                .subscribe {
                    item.items[index].onClick.invoke()
                }
            vh.llList.addView(view)
        }
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llList = itemView.findViewById<LinearLayoutCompat>(R.id.account_ll_list)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val view = inflater.inflate(R.layout.m_account_me_item_list_binder, parent, false)
        return VH(view)
    }
}
