/*
 * Arranges up to nine remote video views in one frame as a grid whose shape depends on how many
 * children are attached. onMeasure gives each child an exact width and height equal to its share
 * of the parent's size. onLayout then places the children, in index order, in cells of the same
 * size, so the two methods must be changed together. For three, five, seven and eight children,
 * the first one or two children span a wider top row and the rest fill smaller cells below. Cell
 * edges come from integer division, so leftover pixels fall to the last row and column.
 */
package com.caldavio.smartvm.meeting.view.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.caldavio.smartvm.meeting.utils.L

class TTTRemoteViewGroup(private val mContext: Context, attrs: AttributeSet?) :
    FrameLayout(mContext, attrs) {

    /**
     * Runs during construction, so it clears only views that exist at that moment; children added
     * later by inflation or addView are not affected.
     */
    init {
        //把所有View移除
        this.removeAllViews()
    }

    //把子View放入正确位置
    //view 尺寸
    //1x1：只有一个View，充满parent
    //1x2：两个子View，上下各占一半空间
    //2x2：四个子View，每个View占1/4空间
    //3x3：九个子View，每个View占1/9空间
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Logs the bounds that were passed in; the placement below does not use them.
        L.d(
            TAG,
            "left=$left"
                    + ",top=" + top
                    + ",right=" + right
                    + ",bottom=" + bottom
        )
        val childCount = childCount
        // With no children there is nothing to place.
        if (childCount <= 0) {
            return
        }

        // Uses the measured size from onMeasure rather than right minus left; child coordinates
        // are relative to this view, so (0,0) is always the group's own top-left corner.
        val parentH = measuredHeight
        val parentW = measuredWidth

        // The child count alone picks the arrangement; a count above nine matches no branch, so
        // this method places no child in that case.
        if (childCount == 1) {
            getChildAt(0).layout(0, 0, parentW, parentH)
        } else if (childCount == 2) {
            getChildAt(0).layout(0, 0, parentW, parentH / 2)
            getChildAt(1).layout(0, parentH / 2, parentW, parentH)
        } else if (childCount == 3) {
            // Three children: a full-width top half and two half-width cells below; at 1080x1920
            // these are 0,0-1080,960 then 0,960-540,1920 and 540,960-1080,1920.
            getChildAt(0).layout(0, 0, parentW, parentH / 2)
            getChildAt(1).layout(0, parentH / 2, parentW / 2, parentH)
            getChildAt(2).layout(parentW / 2, parentH / 2, parentW, parentH)
        } else if (childCount == 4) {
            getChildAt(0).layout(0, 0, parentW / 2, parentH / 2)
            getChildAt(1).layout(parentW / 2, 0, parentW, parentH / 2)
            getChildAt(2).layout(0, parentH / 2, parentW / 2, parentH)
            getChildAt(3).layout(parentW / 2, parentH / 2, parentW, parentH)
        } else if (childCount == 5) {
            // Five children: a full-width banner one third high, then two rows of two half-width
            // cells.
            getChildAt(0).layout(0, 0, parentW, parentH / 3)
            // parentH / 3 * 2 divides before it multiplies; with a height of 1000 the row edges
            // are 333 and 666, so the bottom row spans 666 to 1000 (334 px), one pixel taller than
            // the 333 it was measured at.
            getChildAt(1).layout(0, parentH / 3, parentW / 2, parentH / 3 * 2)
            getChildAt(2).layout(parentW / 2, parentH / 3, parentW, parentH / 3 * 2)
            getChildAt(3).layout(0, parentH / 3 * 2, parentW / 2, parentH)
            getChildAt(4).layout(parentW / 2, parentH / 3 * 2, parentW, parentH)
        } else if (childCount == 6) {
            getChildAt(0).layout(0, 0, parentW / 2, parentH / 3)
            getChildAt(1).layout(parentW / 2, 0, parentW, parentH / 3)
            getChildAt(2).layout(0, parentH / 3, parentW / 2, parentH / 3 * 2)
            getChildAt(3).layout(parentW / 2, parentH / 3, parentW, parentH / 3 * 2)
            getChildAt(4).layout(0, parentH / 3 * 2, parentW / 2, parentH)
            getChildAt(5).layout(parentW / 2, parentH / 3 * 2, parentW, parentH)

        } else if (childCount == 7) {
            // Seven children: one full-width banner, then two rows of three; at a width of 1080
            // the columns are 0-360, 360-720 and 720-1080.
            getChildAt(0).layout(0, 0, parentW, parentH / 3)
            getChildAt(1).layout(0, parentH / 3, parentW / 3, parentH / 3 * 2)
            getChildAt(2).layout(parentW / 3, parentH / 3, parentW / 3 * 2, parentH / 3 * 2)
            getChildAt(3).layout(parentW / 3 * 2, parentH / 3, parentW, parentH / 3 * 2)
            getChildAt(4).layout(0, parentH / 3 * 2, parentW / 3, parentH)
            getChildAt(5).layout(parentW / 3, parentH / 3 * 2, parentW / 3 * 2, parentH)
            getChildAt(6).layout(parentW / 3 * 2, parentH / 3 * 2, parentW, parentH)
        } else if (childCount == 8) {
            // Eight children: two half-width cells on top, then two rows of three.
            getChildAt(0).layout(0, 0, parentW / 2, parentH / 3)
            getChildAt(1).layout(parentW / 2, 0, parentW, parentH / 3)
            getChildAt(2).layout(0, parentH / 3, parentW / 3, parentH / 3 * 2)
            getChildAt(3).layout(parentW / 3, parentH / 3, parentW / 3 * 2, parentH / 3 * 2)
            getChildAt(4).layout(parentW / 3 * 2, parentH / 3, parentW, parentH / 3 * 2)
            getChildAt(5).layout(0, parentH / 3 * 2, parentW / 3, parentH)
            getChildAt(6).layout(parentW / 3, parentH / 3 * 2, parentW / 3 * 2, parentH)
            getChildAt(7).layout(parentW / 3 * 2, parentH / 3 * 2, parentW, parentH)
        } else if (childCount == 9) {
            // Nine children: an even 3x3 grid, each cell a third of the width and a third of the
            // height.
            getChildAt(0).layout(0, 0, parentW / 3, parentH / 3)
            getChildAt(1).layout(parentW / 3, 0, parentW / 3 * 2, parentH / 3)
            getChildAt(2).layout(parentW / 3 * 2, 0, parentW, parentH / 3)
            getChildAt(3).layout(0, parentH / 3, parentW / 3, parentH / 3 * 2)
            getChildAt(4).layout(parentW / 3, parentH / 3, parentW / 3 * 2, parentH / 3 * 2)
            getChildAt(5).layout(parentW / 3 * 2, parentH / 3, parentW, parentH / 3 * 2)
            getChildAt(6).layout(0, parentH / 3 * 2, parentW / 3, parentH)
            getChildAt(7).layout(parentW / 3, parentH / 3 * 2, parentW / 3 * 2, parentH)
            getChildAt(8).layout(parentW / 3 * 2, parentH / 3 * 2, parentW, parentH)
        }
    }

    //定义View尺寸
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // FrameLayout sets this group's own measured size from the specs; the calls below then
        // measure each child again, and that later measurement is what onLayout relies on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // getSize ignores the spec mode, so under AT_MOST or UNSPECIFIED the cell shares come from
        // the spec's size, which can differ from the measured size that onLayout divides.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        val childCount = childCount
        if (childCount <= 0) {
            return
        }

        if (childCount == 1) {
            // A single child gets the parent's specs unchanged, so its layout params decide its
            // measured size; onLayout still stretches it over the whole frame.
            getChildAt(0).measure(widthMeasureSpec, heightMeasureSpec)
        } else if (childCount == 2) {
            for (i in 0 until childCount) {
                getChildAt(i).measure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.EXACTLY)
                )
            }
        } else if (childCount == 3) {
            for (i in 0 until childCount) {
                // The wide top cell passes the parent's width spec through, while the two lower
                // cells get an exact half width.
                if (i == 0) {
                    getChildAt(i).measure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.EXACTLY)
                    )
                } else {
                    getChildAt(i).measure(
                        MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.EXACTLY)
                    )
                }
            }
        } else if (childCount == 4) {
            for (i in 0 until childCount) {
                getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                        height / 2,
                        MeasureSpec.EXACTLY
                    )
                )
            }
        } else if (childCount == 5) {
            for (i in 0 until childCount) {
                if (i == 0) {
                    // Index 0 is the full-width banner, matching the first row that onLayout gives
                    // it.
                    getChildAt(i).measure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(height / 3, MeasureSpec.EXACTLY)
                    )
                } else {
                    getChildAt(i).measure(
                        MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height / 3, MeasureSpec.EXACTLY)
                    )
                }
            }
        } else if (childCount == 6) {
            for (i in 0 until childCount) {
                getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / 3, MeasureSpec.EXACTLY)
                )
            }
        } else if (childCount == 7) {
            for (i in 0 until childCount) {
                if (i == 0) {
                    getChildAt(i).measure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(height / 3, MeasureSpec.EXACTLY)
                    )
                } else {
                    getChildAt(i).measure(
                        MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height / 3, MeasureSpec.EXACTLY)
                    )
                }
            }
        } else if (childCount == 8) {
            for (i in 0 until childCount) {
                // Indices 0 and 1 match the half-width top row in onLayout, so the order in which
                // children are added decides which videos get the larger cells.
                if (i < 2) {
                    getChildAt(i).measure(
                        MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height / 3, MeasureSpec.EXACTLY)
                    )
                } else {
                    getChildAt(i).measure(
                        MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height / 3, MeasureSpec.EXACTLY)
                    )
                }
            }
        } else if (childCount == 9) {
            for (i in 0 until childCount) {
                // Each cell is an exact third in both directions, e.g. 360x640 in a 1080x1920
                // frame.
                getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / 3, MeasureSpec.EXACTLY)
                )
            }
        }
    }

    companion object {
        private const val TAG = "TTTRemoteVideoGroup"
    }
}
