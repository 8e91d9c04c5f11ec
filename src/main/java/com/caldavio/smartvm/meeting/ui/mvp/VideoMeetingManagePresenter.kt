/*
 * Sends meeting-control requests (setting, cancelling and reading the focus user, screen sharing,
 * switching audio or video) to the server and reports each outcome to the attached view. Every
 * request method follows the same path: it shows the loading view, builds a string-keyed HashMap
 * body, and passes the API call to onSubscribe together with an ApiCallback-wrapped NetCallback.
 * Both onSuccess and onFailure dismiss the loading view first. On success, the view handler
 * receives the method's own arguments back; on failure, handleError receives the code and message.
 */
package com.caldavio.smartvm.meeting.ui.mvp

import android.util.Log
import android.widget.ImageView

import com.caldavio.smartvm.meeting.bean.VideoItem
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mvp.rx.MvpRxPresenter
import com.caldavio.smartvm.meeting.net.NetCallback
import com.caldavio.smartvm.meeting.net.RetrofitUtil
import com.caldavio.smartvm.meeting.net.bean.HttpResult
import com.caldavio.smartvm.meeting.net.callback.ApiCallback

/**
 * 视频会议管理（聚焦、开关音视频、屏幕共享）
 */
class VideoMeetingManagePresenter constructor(view: VideoMeetingManageView) : MvpRxPresenter<VideoMeetingManageView>() {

    /**
     * attachView is called at construction, before any request method can run its view!! calls.
     */
    init {
        attachView(view)
    }

    //初始化设置聚焦请求
    fun initUpdateFocusedUserRequest(hyId: String, hostId: String, videoItem: VideoItem, ivLiveLighten: ImageView?) {
        // substring(1) drops the first character, so hostId "h123" is sent as "123". An empty
        // hostId throws StringIndexOutOfBoundsException here, before the loading view is shown.
        val sentHostId = hostId.substring(1) //去掉第一个字符
        // videoItem.userId is turned into its string form and trimmed the same way, so a form of
        // "u45" is sent as "45".
        val sentUserId = videoItem.userId.toString().substring(1) //去掉第一个字符
        view!!.showLoadingView()
        // The initial capacity of 3 matches the three keys put below.
        val map = HashMap<String, Any>(3)
        map["hostId"] = sentHostId
        map["hyId"] = hyId
        map["userId"] = sentUserId

        // The call and callback go to onSubscribe from MvpRxPresenter, and the outcome reaches the
        // NetCallback methods below.
        onSubscribe(RetrofitUtil.apiService.setFocusUser(map), ApiCallback(object : NetCallback<HttpResult<String>> {
            override fun onSuccess(response: HttpResult<String>) {
                Log.d("设置聚焦", "onSuccess: ")
                view!!.dismissLoadingView()
                // videoItem and ivLiveLighten are captured from the request and handed back
                // unchanged.
                view!!.handleUpdateFocusedUserSuccessResult(videoItem, ivLiveLighten)
            }

            // Nothing happens on completion, because loading is already dismissed in onSuccess and
            // onFailure.
            override fun onCompleted() {}
            override fun onFailure(errorCode: Int, errMsg: String) {
                Log.d("设置聚焦", "onFailure: ")
                view!!.dismissLoadingView()
                // Only set-focus has a dedicated fail handler, which runs before the generic
                // handleError.
                view!!.handleUpdateFocusedUserFailResult()
                view!!.handleError(errorCode, errMsg)
            }
        }))
    }

    /**
     * The id trimming and body match the set-focus request. isPostEventBus is not sent and is only
     * passed through to the success handler.
     */
    fun initCancelFocusUserRequest(hyId: String, hostId: String, videoItem: VideoItem, ivLiveLighten: ImageView?, isPostEventBus: Boolean) {
        val sentHostId = hostId.substring(1) //去掉第一个字符
        val sentUserId = videoItem.userId.toString().substring(1) //去掉第一个字符
        view!!.showLoadingView()
        val map = HashMap<String, Any>(3)
        map["hostId"] = sentHostId
        map["hyId"] = hyId
        map["userId"] = sentUserId

        onSubscribe(RetrofitUtil.apiService.cancelFocusUser(map), ApiCallback(object : NetCallback<HttpResult<String>> {
            override fun onSuccess(response: HttpResult<String>) {
                view!!.dismissLoadingView()
                view!!.handleCancelFocusUserSuccessResult(videoItem, ivLiveLighten, isPostEventBus)
            }

            override fun onCompleted() {}
            override fun onFailure(errorCode: Int, errMsg: String) {
                view!!.dismissLoadingView()
                view!!.handleError(errorCode, errMsg)
            }
        }))
    }

    /**
     * Only hyId is sent, and the focus user comes back as the response's String data.
     */
    fun initGetFocusUserRequest(hyId: String) {
        view!!.showLoadingView()
        val map = HashMap<String, Any>(1)
        map["hyId"] = hyId
        onSubscribe(RetrofitUtil.apiService.getFocusUser(map), ApiCallback(object : NetCallback<HttpResult<String>> {
            override fun onSuccess(response: HttpResult<String>) {
                view!!.dismissLoadingView()
                // A meeting without a focus user may answer with no data, which is taken as "".
                view!!.handleGetFocusUserSuccessResult(response.data ?: "")
            }

            override fun onCompleted() {}
            override fun onFailure(errorCode: Int, errMsg: String) {
                view!!.dismissLoadingView()
                view!!.handleError(errorCode, errMsg)
            }
        }))
    }

    /**
     * 初始化屏幕共享
     */
    fun initScreenSharingRequest(hyId: Int, isOpen: Boolean, resourceId: Long) {
        view!!.showLoadingView()
        val map = HashMap<String, Any>(5)
        // hyId is an Int for this request and the next, so it is converted to a string for the
        // body.
        map["hyId"] = hyId.toString()
        // The flag is inverted: isOpen true sends "0" and false sends "1".
        map["screenShareStatus"] = if (isOpen) "0" else "1"
        map["resourceId"] = resourceId.toString()
        // The acting user comes from SmartVMSDK.instance, not from a parameter.
        map["userId"] = SmartVMSDK.instance.userId
        onSubscribe(RetrofitUtil.apiService.screenSharing(map), ApiCallback(object : NetCallback<HttpResult<String>> {
            override fun onSuccess(response: HttpResult<String>) {
                view!!.dismissLoadingView()
                view!!.handleScreenSharingSuccessResult(isOpen, resourceId)
            }

            override fun onCompleted() {}
            override fun onFailure(errorCode: Int, errMsg: String) {
                view!!.dismissLoadingView()
                view!!.handleError(errorCode, errMsg)
            }
        }))
    }

    /**
     * 初始化开关音视频请求
     */
    fun initCloseVideoVoiceRequest(hyId: Int, type: Int, isOpen: Boolean, userIds: List<String>, isCloseAll: Boolean) {
        view!!.showLoadingView()
        val map = HashMap<String, Any>(5)
        map["hyId"] = hyId.toString()
        map["type"] = type.toString()
        // This follows the same inversion as screenShareStatus: opening sends operateType "0" and
        // closing sends "1".
        if (isOpen) {
            map["operateType"] = "0"
        } else {
            map["operateType"] = "1"
        }
        // The list itself is stored, not a string, which is why the map's value type is Any.
        map["resourceIds"] = userIds
        // isCloseAll true sends "1" and false sends "0", the reverse of operateType.
        map["isOneKey"] = if (isCloseAll) "1" else "0"
        map["userId"] = SmartVMSDK.instance.userId
        onSubscribe(RetrofitUtil.apiService.closeVideoVoice(map), ApiCallback(object : NetCallback<HttpResult<String>> {
            override fun onSuccess(response: HttpResult<String>) {
                view!!.dismissLoadingView()
                // All four request arguments are echoed back, so the view can apply the change
                // without keeping its own copy.
                view!!.handleCloseVideoVoiceSuccessResult(type, isOpen, userIds, isCloseAll)
            }

            override fun onCompleted() {}
            override fun onFailure(errorCode: Int, errMsg: String) {
                view!!.dismissLoadingView()
                view!!.handleError(errorCode, errMsg)
            }
        }))
    }
}
