/*
 * Pages the guide with views supplied from outside. setViews stores them, wires the finish action
 * to the last page's enter button and refreshes the pager. instantiateItem and destroyItem only
 * add and remove those same views, which stay in the list, and setSelectedPosition shows or hides
 * each page's enter button for the current position.
 */
package cn.quadato.igs.module.splash

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import cn.quadato.igs.R
import cn.quadato.igs.ui.extensions.hide
import cn.quadato.igs.ui.extensions.show
import cn.quadato.igs.ui.extensions.throttleClicks
import com.uber.autodispose.ScopeProvider

/** The first-launch guide pages; the last one's button ends the guide. */
class GuideAdapter(
    private val scopeProvider: ScopeProvider,
    private val onFinishGuide: () -> Unit
) : PagerAdapter() {
    private var views: List<View> = emptyList()

    fun setViews(pages: List<View>) {
        views = pages
        pages.forEachIndexed { index, page ->
            val enter = page.findViewById<View>(R.id.guide_btn_enter)
            if (index == pages.lastIndex) {
                enter.throttleClicks(scopeProvider).subscribe { onFinishGuide() }
            }
        }
        notifyDataSetChanged()
    }

    /** Shows the enter button on the last page only. */
    fun setSelectedPosition(position: Int) {
        views.forEachIndexed { index, page ->
            val enter = page.findViewById<View>(R.id.guide_btn_enter)
            // With three pages, lastIndex is 2: position 2 shows page 2's button and hides the
            // others, while position 1 hides all three.
            if (index == position && index == views.lastIndex) enter.show() else enter.hide()
        }
    }

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = views[position]
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
