/*
 * Turns raw device angles into requests to switch between portrait and landscape, posted as
 * ChangeOrientationEvent on the default EventBus. A request is posted only when screenOrientation
 * differs from the target, isChanging is false and manualOrientation is null; posting sets
 * isChanging. The code here never resets isChanging or changes screenOrientation, so those change
 * only when set from outside. A manual orientation blocks automatic switching until the device is
 * held in that orientation.
 */
package com.caldavio.smartvm.meeting.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

import com.caldavio.smartvm.meeting.bean.event.ChangeOrientationEvent

import org.greenrobot.eventbus.EventBus

class MyOrientationListener(activity: Activity) : OrientationEventListener(activity) {

    companion object {
        val TAG: String = MyOrientationListener::class.java.simpleName
    }

    var activity: Activity = activity
    var screenOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //当前为竖屏
    var isChanging = false

    var manualOrientation : Int? = null

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return


        L.d(TAG, "orientation=$orientation")
        //只检测竖屏和横屏两个角度范围
        if (orientation >= 0 && 10 >= orientation || orientation >= 350) { //设置竖屏
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (manualOrientation != null){
                    // 手动设置了方向时 不自动切换
                    return
                }
                L.d(TAG, "设置竖屏")
                if (!isChanging) {
                    isChanging = true
                    EventBus.getDefault().post(ChangeOrientationEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
                }
            }else {
                if (manualOrientation != null){
                    // For example, with a manual portrait and the screen already portrait, holding
                    // the device at 5° clears the manual setting and re-enables automatic
                    // switching.
                    if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == manualOrientation) manualOrientation = null
                }
            }
        } else if (260 <= orientation && 280 >= orientation) { //设置横屏
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (manualOrientation != null){
                    // 手动设置了方向时 不自动切换
                    return
                }

                L.d(TAG, "设置横屏")
                if (!isChanging) {
                    isChanging = true
                    EventBus.getDefault().post(ChangeOrientationEvent(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE))
                }
            } else {
                if (manualOrientation != null){
                    if (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == manualOrientation) manualOrientation = null
                }
            }
        }
    }

}
