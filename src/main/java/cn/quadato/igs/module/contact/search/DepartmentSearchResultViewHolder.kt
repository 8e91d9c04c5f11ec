/*
 * Binds a DepartmentResultInfo into its item layout. It picks an icon from type, highlights key
 * inside name in red, and passes the whole item to itemClick when the row is tapped.
 */
package cn.quadato.igs.module.contact.search

import android.graphics.Color
import cn.quadato.igs.base.component.viewbinding.BaseViewBindingItemBinder
import cn.quadato.igs.common.R
import cn.quadato.igs.common.databinding.CommonSearchDepartmentResultItemLayoutBinding
import cn.quadato.igs.ui.extensions.autoDisposeClicks
import cn.quadato.igs.ui.extensions.highlightKeyword

class DepartmentSearchResultViewHolder(private val itemClick: (DepartmentResultInfo) -> Unit) :
    BaseViewBindingItemBinder<DepartmentResultInfo, CommonSearchDepartmentResultItemLayoutBinding>() {

    override fun onBindViewHolder(
        holder: BaseViewBindingItemBinder.AutoDisposeBindingViewHolder<CommonSearchDepartmentResultItemLayoutBinding>,
        item: DepartmentResultInfo
    ) {
        holder.binding.run {

            // Any type other than "1", "2" or "3" yields 0, which removes the background.
            departmentImg.setBackgroundResource(getImage(item.type))
            title.text = item.name.highlightKeyword(Color.parseColor("#E45B57"), item.key)

            // A click subscription is made on every bind, scoped to the holder through
            // autoDisposeClicks.
            root.autoDisposeClicks(holder)
                .subscribe {
                    itemClick(item)
                }
        }
    }


    private fun getImage(type: String): Int {
        return when (type) {
            "1" -> R.drawable.zu
            "2" -> R.drawable.jigou
            "3" -> R.drawable.bumen
            else -> 0
        }
    }
}
