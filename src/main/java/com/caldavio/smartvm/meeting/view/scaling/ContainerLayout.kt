/*
 * Lets the user pinch-zoom the children of a FrameLayout between 1x and MAX_SCALE and drag them
 * while zoomed; single and double taps go to the optional gesture listener. Every touch is
 * intercepted and fed to the scale detector first, and reaches the tap and drag detector only when
 * no pinch is in progress. Both detectors end in move, which applies one shared scale to every
 * child and clamps its offset.
 */
package com.caldavio.smartvm.meeting.view.scaling

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import com.caldavio.smartvm.common_lib.ContainerLayoutGestureEvents

/**
 * 可缩放的容器（共享屏幕）：双指缩放、放大后单指拖动其中的视图；单击、双击交给 ContainerLayoutGestureEvents
 */
class ContainerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var gestureEvents: ContainerLayoutGestureEvents? = null
    /**
     * Shared by all children and kept within 1..MAX_SCALE, where 1f means no zoom.
     */
    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Multiplies the running scale by this step's factor: 2.0 * 1.5 gives 3.0, while 3.0 *
            // 1.5 = 4.5 is clamped to 4.0. The move(0, 0) that follows re-clamps the offsets for
            // the new scale.
            scale = (scale * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
            move(0f, 0f)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        // Fires only after the double-tap timeout has passed, so a double tap does not also
        // produce a single click.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            gestureEvents?.onSingleClick()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            gestureEvents?.onDoubleClick()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // distanceX and distanceY are the old position minus the new one, so they are negated
            // to move the views with the finger.
            move(-distanceX, -distanceY)
            return true
        }
    })

    fun setGestureEvents(gestureEvents: ContainerLayoutGestureEvents) {
        this.gestureEvents = gestureEvents
    }

    /** 还原：不缩放、不偏移 */
    fun resetGestureView() {
        scale = 1f
        move(0f, 0f)
    }

    // The video views inside take no touches themselves.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Keeps a two-finger pinch from also counting as a drag or a tap.
        if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        return true
    }

    /** Scales the views and moves them by (dx, dy), keeping the container covered. */
    private fun move(dx: Float, dy: Float) {
        // Gives the farthest a child may shift before its edge moves inside the container. At
        // width 1000 and scale 3, (3 - 1) / 2 * 1000 = 1000 pixels each way.
        val maxX = width * (scale - 1) / 2
        val maxY = height * (scale - 1) / 2
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.scaleX = scale
            child.scaleY = scale
            // At scale 1 the offset is set to 0 outright, so zooming back out recentres the views.
            child.translationX = if (scale == 1f) 0f else (child.translationX + dx).coerceIn(-maxX, maxX)
            child.translationY = if (scale == 1f) 0f else (child.translationY + dy).coerceIn(-maxY, maxY)
        }
    }

    private companion object {
        const val MAX_SCALE = 4f
    }
}
