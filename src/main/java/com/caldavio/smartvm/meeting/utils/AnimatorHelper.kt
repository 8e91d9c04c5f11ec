/*
 * Plays 200 ms linear translation animations on a view, each starting from where the view
 * currently sits; calls are independent and share no state.
 */
package com.caldavio.smartvm.meeting.utils

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

object AnimatorHelper {

    fun setMeetingLogAnimator(view: View) {
        // Reading X first makes the slide relative: at translationX 50 it runs from -150 to 50.
        val currentTranslationX = view.translationX
        //ObjectAnimator.ofFloat将 多个属性值 保存到 性能动画 对象(ObjectAnimator)中
        // 从左侧弹出并显示
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, *floatArrayOf(currentTranslationX - 200f, currentTranslationX))
        //设置差值器
        animator.interpolator = LinearInterpolator()
        //设置动画时长 单位为ms
        animator.duration = 200
        //开始动画
        animator.start()
    }

    fun setVideoMeetingBottomListAnimator(view: View, isShowBottom: Boolean, translationHeight: Float) {
        val currentTranslationY = view.translationY
        // Starting at the current Y lets a show or hide reverse smoothly from mid-animation; 0 is
        // the shown position.
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, *floatArrayOf(currentTranslationY, if (isShowBottom) 0f else translationHeight))
        animator.interpolator = LinearInterpolator()
        animator.duration = 200
        animator.start()
    }
}
