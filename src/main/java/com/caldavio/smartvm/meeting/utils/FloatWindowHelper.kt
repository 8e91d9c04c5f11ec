package com.caldavio.smartvm.meeting.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.caldavio.smartvm.floatwindow.FloatWindow
import com.caldavio.smartvm.floatwindow.PermissionListener
import com.caldavio.smartvm.meeting.helper.SmartVMSDK

import kotlin.math.max
import kotlin.math.min

@SuppressLint("StaticFieldLeak")
object FloatWindowHelper {


    const val TAG_LOCAL_VIDEO = "local_video"
    const val TAG_SCREEN_SHARE = "screen_share"

    /**
     * 根据TAG销毁对应的Window.
     * @param tag 标签
     */
    fun destroy(tag: String) {
        // Only a window that exists and is showing is destroyed; one that was built but never
        // shown stays registered.
        if (FloatWindow.get(tag) != null && FloatWindow.get(tag).isShowing) {
            FloatWindow.destroy(tag)
        }
    }

    /**
     * 设置角度
     * @param tag 标签
     * @param angle 角度
     */
    fun setAngle(tag: String, angle: Int) {
        if (FloatWindow.get(tag) != null && FloatWindow.get(tag).isShowing) {
            FloatWindow.get(tag).setAngle(angle)
        }
    }

    /**
     * 显示共享屏幕悬浮窗 注:X轴偏移8Dp.
     *
     * @param view        悬浮窗视图
     * @param context     上下文
     * @param orientation 方向
     */
    fun showScreenShareFloatWindow(view: View, context: Context, orientation: Int) {
        // Any earlier share window is removed first, so the build below never meets an existing
        // tag.
        destroy(TAG_SCREEN_SHARE)
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val screenHeight = ScreenUtils.getScreenHeight(context)
        val x: Int
        val y: Int
        if (orientation == 0) {
            // On a 1080x2340 screen at density 3.0: max(540, 1170) - 96 = 1074.
            y = max(screenWidth / 2, screenHeight / 2) - DensityUtils.dip2px(32f)
            x = DensityUtils.dip2px(8f)
        } else {
            y = screenHeight / 2 - DensityUtils.dip2px(32f)
            x = DensityUtils.dip2px(8f)
        }
        // X is 8 dp, as the header describes; the centred value is Y.
        FloatWindow.with(SmartVMSDK.instance.applicationContext!!)
                .setView(view)
                .setX(x)
                .setY(y)
                .setTag(TAG_SCREEN_SHARE)
                .setDesktopShow(true)
                .setMoveType(3)
                .build()
        FloatWindow.get(TAG_SCREEN_SHARE).show()
    }

    /**
     * 显示共享屏幕时的小头像悬浮窗.
     * @param view     悬浮窗视图
     * @param context  上下文
     * @param listener 权限监听
     */
    fun showScreenShareSmallHead(view: View, context: Context, listener: PermissionListener) {
        destroy(TAG_LOCAL_VIDEO)
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // This builds the window; it shows at the app's next activity resume, or at once when the
        // caller shows it by TAG_LOCAL_VIDEO.
        FloatWindow.with(SmartVMSDK.instance.applicationContext!!)
                .setView(view)
                .setX(screenWidth - DensityUtils.dip2px(91f)).setY(DensityUtils.dip2px(0f)).setMoveType(3)
                .setPermissionListener(listener)
                .setDesktopShow(true)
                .setTag(TAG_LOCAL_VIDEO)
                .build()
    }

    /**
     * 更新小窗,比如共享屏幕时旋转屏幕出现小头像;
     *
     * @param view        悬浮窗视图
     * @param isLandscape 是否横屏
     * @param context     上下文
     */
    fun updateLocalVideoFloatWindow(view: View, isLandscape: Boolean, context: Context) {
        if (FloatWindow.get(TAG_LOCAL_VIDEO) != null && FloatWindow.get(TAG_LOCAL_VIDEO).isShowing) {
            val screenWidth = ScreenUtils.getScreenWidth(context)
            val screenHeight = ScreenUtils.getScreenHeight(context)
            val y: Int
            val x: Int
            if (isLandscape) {
                // Landscape uses the longer side minus 151 dp, portrait the shorter side minus 91
                // dp. On 1080x2340 at density 3.0, portrait gives 1080 - 273 = 807.
                x = max(screenWidth, screenHeight) - DensityUtils.dip2px(151f)
                y = DensityUtils.dip2px(50f)
            } else {
                x = min(screenWidth, screenHeight) - DensityUtils.dip2px(91f)
                y = DensityUtils.dip2px(50f)
            }
            FloatWindow.get(TAG_LOCAL_VIDEO).updateY(y)
            FloatWindow.get(TAG_LOCAL_VIDEO).updateX(x)
        }
    }

    /**
     * 横竖屏切换的时候,更新共享屏幕悬浮窗的位置.
     *
     * @param isLandscape 是否横屏
     * @param context     上下文
     */
    fun updateScreenShareFloatWindow(isLandscape: Boolean, context: Context) {
        if (FloatWindow.get(TAG_SCREEN_SHARE) != null && FloatWindow.get(TAG_SCREEN_SHARE).isShowing) {
            val screenWidth = ScreenUtils.getScreenWidth(context)
            val screenHeight = ScreenUtils.getScreenHeight(context)
            val y: Int
            val x: Int
            if (isLandscape) {
                // Landscape takes the smaller half of the screen and portrait the larger.
                y = min(screenWidth / 2, screenHeight / 2) - DensityUtils.dip2px(32f)
                x = DensityUtils.dip2px(8f)
            } else {
                y = max(screenWidth / 2, screenHeight / 2) - DensityUtils.dip2px(32f)
                x = DensityUtils.dip2px(8f)
            }
            FloatWindow.get(TAG_SCREEN_SHARE).updateY(y)
            FloatWindow.get(TAG_SCREEN_SHARE).updateX(x)
        }
    }
}
