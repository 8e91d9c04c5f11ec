/*
 * Stand-in for SmartRefreshHorizontal (com.scwang.smart:refresh-layout-horizontal, SmartRefreshLayout's
 * horizontal form; Maven Central does not serve it). It is the real SmartRefreshLayout kernel (from
 * Maven Central) with its settings and listeners, paged by horizontal drags: a drag to the right as far
 * as the header's trigger distance (header height x trigger rate, the drag scaled by the drag rate)
 * refreshes (onRefresh), one as far to the left loads more (onLoadMore), each only while enabled.
 * Taps and other touches reach the content as in a plain layout; no header or footer is drawn.
 */
package com.scwang.smart.refresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SmartRefreshHorizontal extends SmartRefreshLayout {

    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshHorizontal(Context context) {
        this(context, null);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    dispatchToContent(cancel);
                    cancel.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    float distance = (e.getX() - mDownX) * mDragRate;
                    if (distance >= mHeaderHeight * mHeaderTriggerRate) {
                        if (mEnableRefresh && mRefreshListener != null) mRefreshListener.onRefresh(this);
                    } else if (-distance >= mFooterHeight * mFooterTriggerRate) {
                        if (mEnableLoadMore && mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    return true;
                }
                break;
        }
        return mDragging || dispatchToContent(e);
    }

    /** The event to the topmost visible child under it, in that child's coordinates. */
    private boolean dispatchToContent(MotionEvent e) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) continue;
            float x = e.getX() + getScrollX();
            float y = e.getY() + getScrollY();
            if (x < child.getLeft() || x >= child.getRight() || y < child.getTop() || y >= child.getBottom()) continue;
            float offsetX = getScrollX() - child.getLeft();
            float offsetY = getScrollY() - child.getTop();
            e.offsetLocation(offsetX, offsetY);
            boolean handled = child.dispatchTouchEvent(e);
            e.offsetLocation(-offsetX, -offsetY);
            return handled;
        }
        return false;
    }
}
