/*
 * Reserves space under each qualifying row of a RecyclerView and paints a solid bar into it, with
 * Builder collecting colour, thickness and margins before build. getItemOffsets and onDraw both
 * ask hasDivider, so the gap left and the bar drawn agree row by row.
 */
package cn.quadato.igs.ui.recyclerview.flexibledivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider under each row of a vertical list: its colour, thickness and side margins; the last
 * row gets one only with showLastDivider.
 */
class HorizontalDividerItemDecoration private constructor(
    @ColorInt color: Int,
    private val size: Int,
    private val margin: Int,
    private val showLast: Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    /**
     * A child with no adapter position gets no divider, and with no adapter the count is 0; with 5
     * items, positions 0 to 3 qualify and position 4 only when showLast is set.
     */
    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return position != RecyclerView.NO_POSITION && (showLast || position < count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom is offset, by size pixels, which pushes the next row down to leave room
        // for the bar.
        outRect.set(0, 0, 0, if (hasDivider(view, parent)) size else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            // The bar starts below the child's bottom margin, so it fills the reserved space
            // rather than covering the margin.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            // The bar spans the list's inner width less margin on each side; with width 1080, no
            // padding and margin 32 it runs from x 32 to 1048.
            c.drawRect((parent.paddingLeft + margin).toFloat(), top.toFloat(),
                (parent.width - parent.paddingRight - margin).toFloat(), (top + size).toFloat(), paint)
        }
    }

    class Builder(context: Context?) {
        /**
         * A null context fails here, when the builder is made, rather than at the first resource
         * lookup.
         */
        private val context: Context = context!!
        private var color = 0xFFE5E5E5.toInt()
        private var size = 1
        private var margin = 0
        private var showLast = false

        fun color(@ColorInt color: Int) = apply { this.color = color }

        fun colorResId(@ColorRes colorRes: Int) = color(ContextCompat.getColor(context, colorRes))

        /**
         * Dimension resources are turned into whole pixels here, so the decoration itself works in
         * pixels only.
         */
        fun sizeResId(@DimenRes sizeRes: Int) = apply { size = context.resources.getDimensionPixelSize(sizeRes) }

        fun marginResId(@DimenRes marginRes: Int) = apply { margin = context.resources.getDimensionPixelSize(marginRes) }

        fun showLastDivider() = apply { showLast = true }

        fun build() = HorizontalDividerItemDecoration(color, size, margin, showLast)
    }
}
