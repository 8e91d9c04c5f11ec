/*
 * Converts pixels to and from dp or sp with Utils.app display metrics; to-pixel results truncate
 * to Int, while from-pixel results stay Float.
 */
package com.caldavio.smartvm.meeting.utils

import android.util.TypedValue

/**
 * 像素、Dp、SP单位转换
 */
class DensityUtils private constructor() {
    /**
     * Throwing here also blocks reflective construction.
     */
    init {
        throw UnsupportedOperationException("cannot be instantiated")
    }

    companion object {

        /**
         * Dp转像素
         *
         * @param dipValue dp值
         * @return 转换后的像素值
         */
        fun dip2px(dipValue: Float): Int {
            // applyDimension multiplies by density, then toInt truncates: 3 dp at density 1.5
            // gives 4.5, returned as 4.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dipValue, Utils.app.resources.displayMetrics
            ).toInt()
        }

        /**
         * 像素转Dp
         */
        fun px2dip(pxValue: Float): Float {
            val scale = Utils.app.resources.displayMetrics.density
            return pxValue / scale
        }

        /**
         * 像素转SP
         */
        fun px2sp(pxValue: Float): Float {
            // scaledDensity includes the font scale, so this differs from px2dip when the font
            // size changes.
            val fontScale = Utils.app.resources.displayMetrics.scaledDensity
            return pxValue / fontScale
        }

        /**
         * SP转像素
         */
        fun sp2px(spValue: Float): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, spValue, Utils.app.resources.displayMetrics
            ).toInt()
        }
    }
}
