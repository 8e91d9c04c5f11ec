/*
 * Sends each meeting action to the server as a map of parameters and passes the replies on to the
 * attached view. Each method builds a HashMap and hands the Retrofit call to the inherited
 * onSubscribe, together with an ApiCallback or an observer. Those callbacks then call view
 * methods, or do nothing. SmartVMSDK.instance is the shared state: it supplies the source id,
 * source name and user id at call time, and it receives focusUserId. initRequestSourceRankRequest
 * is the one method that combines three requests before reporting.
 */
package com.caldavio.smartvm.meeting.ui.mvp

import android.util.Log

import com.caldavio.smartvm.common_lib.utils.GsonUtils
import com.caldavio.smartvm.meeting.bean.JudgeAndRankBean
import com.caldavio.smartvm.meeting.bean.JudgeVideoSourceResult
import com.caldavio.smartvm.meeting.bean.SourceNameResult
import com.caldavio.smartvm.meeting.bean.StreamGetUrlBean
import com.caldavio.smartvm.meeting.bean.VideoSourceRank
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.mvp.rx.MvpRxPresenter
import com.caldavio.smartvm.meeting.net.NetCallback
import com.caldavio.smartvm.meeting.net.RetrofitUtil
import com.caldavio.smartvm.meeting.net.bean.ErrorInfo
import com.caldavio.smartvm.meeting.net.bean.HttpResult
import com.caldavio.smartvm.meeting.net.callback.ApiCallback
import com.caldavio.smartvm.meeting.ui.VideoMeetingActivity

import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

/**
 * The view given to the constructor is attached in init, so it is already set when any request
 * method runs.
 */
class VideoMeetingPresenter(view: VideoMeetingView) : MvpRxPresenter<VideoMeetingView>() {

    init {
        attachView(view)
    }

    //更新会议的视频/音频状态
    fun initUpdateVideoVoiceRequest(hyId: String, open: Boolean, type: String) {
        // The capacity argument is only an initial size; the map grows to hold all four entries.
        val params = HashMap<String, Any>(1)
        params["hyId"] = hyId
        // videoSourceId is read from SmartVMSDK when the method is called, so it must be set
        // before the call.
        params["resourceId"] = SmartVMSDK.instance.videoSourceId.toString()
        // The flag is inverted: open = true sends "0", and false sends "1". The screen-share
        // status below uses the same mapping.
        params["closeOrOpen"] = if (open) "0" else "1"
        params["videoOrVoice"] = type
        // Only a failure reaches the view, as a warning toast; success and completion leave the
        // view untouched.
        onSubscribe(
            RetrofitUtil.apiService.updateVideoVoice(params),
            ApiCallback(object : NetCallback<HttpResult<String>> {
                override fun onFailure(code: Int, message: String) {
                    view!!.showWarningToast(message)
                }

                override fun onCompleted() {

                }

                override fun onSuccess(response: HttpResult<String>) {

                }
            })
        )
    }

    //获取视频音频排序
    fun initGetVideoSourceRankRequest(
        hyId: String,
        userId: Long?,
        camera: Boolean,
        audio: Boolean
    ) {
        // Only hyId is sent. userId, camera and audio are held by the callback and handed back
        // with the result, so the view knows which change asked for the ranking.
        val params = HashMap<String, Any>(1)
        params["hyId"] = hyId
        onSubscribe(
            RetrofitUtil.apiService.getVideoSourceRank(params),
            ApiCallback(object : NetCallback<HttpResult<ArrayList<VideoSourceRank>>> {
                override fun onSuccess(response: HttpResult<ArrayList<VideoSourceRank>>) {
                    // response.data is passed on without a null check, so the view must accept a
                    // null list.
                    view!!.handleVideoSourceRankSuccessResult(
                        response.data,
                        userId,
                        camera,
                        audio
                    )

                }

                override fun onFailure(code: Int, message: String) {
                    view!!.handleError(code, message)
                }

                override fun onCompleted() {

                }

            })
        )
    }

    //请求进入会议
    fun initAccessRoomRequest(hyId: String, type: String) {
        val params = HashMap<String, Any>(1)
        params["resourceId"] = SmartVMSDK.instance.videoSourceId.toString()
        params["hyId"] = hyId
        // If videoSourceName is null, !! throws here, before onSubscribe runs, so no request is
        // sent.
        params["userName"] = SmartVMSDK.instance.videoSourceName!!
        params["type"] = type
        // All three callbacks are empty, so neither the outcome nor any error of this request
        // reaches the view.
        onSubscribe(
            RetrofitUtil.apiService.updateMemberRecord(params),
            ApiCallback(object : NetCallback<HttpResult<String>> {
                override fun onSuccess(response: HttpResult<String>) {

                }

                override fun onFailure(code: Int, message: String) {


                }

                override fun onCompleted() {

                }
            })
        )
    }

    //退出会议
    fun initOutOfRoomRequest(hyId: Int, userId: String) {
        val params = HashMap<String, Any>(2)
        // hyId is sent as a string here, while userId in initGetSourceNameRequest stays a Long.
        params["hyId"] = hyId.toString()
        // userId is sent exactly as the caller passes it, as a String.
        params["userId"] = userId
        onSubscribe(
            RetrofitUtil.apiService.anchorExitConference(params),
            ApiCallback(object : NetCallback<HttpResult<String>> {
                override fun onSuccess(response: HttpResult<String>) {
                    // The log tag is empty, and this is the only thing that happens on success.
                    Log.d("", "onSuccess: ")
                }

                override fun onFailure(code: Int, message: String) {
                    view!!.handleError(code, message)
                }

                override fun onCompleted() {

                }
            })
        )
    }

    //请求获取会议直播地址
    fun initGetLiveUrlRequest(hyId: Int, userId: String) {
        val params = HashMap<String, Any>(2)
        // The parameters have the same shape as in initOutOfRoomRequest: the hyId Int becomes a
        // string, and userId passes through.
        params["hyId"] = hyId.toString()
        params["userId"] = userId
        onSubscribe(
            RetrofitUtil.apiService.getLiveUrl(params),
            ApiCallback(object : NetCallback<HttpResult<String>> {
                override fun onSuccess(response: HttpResult<String>) {
                    // data must be non-null on success, or !! throws before the view is called.
                    view!!.handleGetLiveUrlSuccessResult(response.data!!)

                }

                override fun onFailure(code: Int, message: String) {
                    // On failure the view is first told that the live URL failed, then given the
                    // generic error, in that order.
                    view!!.handleGetLiveUrlFailResult()
                    view!!.handleError(code, message)
                }

                override fun onCompleted() {

                }
            })
        )
    }

    //请求获取会议源名称
    fun initGetSourceNameRequest(userId: Long) {
        val params = HashMap<String, Any>(1)
        // userId is put into the map as a Long, not converted to a string as hyId is elsewhere.
        params["userId"] = userId
        onSubscribe(
            RetrofitUtil.apiService.getSourceName(params),
            ApiCallback(object : NetCallback<HttpResult<SourceNameResult>> {
                override fun onSuccess(response: HttpResult<SourceNameResult>) {
                    // The requested userId is echoed back with the name, so the view can match the
                    // name to its source; sourceName is null when data is null.
                    view!!.handleGetSourceNameSuccessResult(
                        userId,
                        response.data?.sourceName
                    )

                }

                override fun onFailure(code: Int, message: String) {
                    view!!.showWarningToast(message)
                }

                override fun onCompleted() {

                }
            })
        )
    }

    //上传会议直播地址
    fun initUploadLiveUrlRequest(hyId: Int, liveUrl: String, userId: String) {
        val params = HashMap<String, Any>(5)
        // Only three of the five reserved slots are used: hyId as a string, liveUrl and userId.
        params["hyId"] = hyId.toString()
        params["liveUrl"] = liveUrl
        params["userId"] = userId
        onSubscribe(
            RetrofitUtil.apiService.uploadLiveUrl(params),
            ApiCallback(object : NetCallback<HttpResult<StreamGetUrlBean>> {
                override fun onSuccess(response: HttpResult<StreamGetUrlBean>) {
                    Log.d("", "onSuccess: ")
                    // The early return means handleUpLiveUrlSuccessResult is only reached once
                    // data has passed the null check.
                    if (response.data == null) return
                    view!!.handleUpLiveUrlSuccessResult(response.data!!)

                }

                override fun onFailure(code: Int, message: String) {
                    view!!.handleError(code, message)
                }

                override fun onCompleted() {


                }
            })
        )
    }

    //上传会议记录文件信息
    fun initUploadRecordingFileInfoRequest(hyId: Int, fileName: String) {
        val params = HashMap<String, Any>(5)
        params["hyId"] = hyId.toString()
        params["fileName"] = fileName
        // platformFlag is always sent as the constant "0" by this method.
        params["platformFlag"] = "0"
        onSubscribe(
            RetrofitUtil.apiService.uploadRecordedFileInfo(params),
            ApiCallback(object : NetCallback<HttpResult<String>> {

                override fun onFailure(code: Int, message: String) {
                    view!!.handleError(code, message)
                }

                override fun onCompleted() {

                }

                override fun onSuccess(response: HttpResult<String>) {

                }
            })
        )
    }

    /**
     * 屏幕共享
     */
    fun initScreenSharingRequest(hyId: Int, isOpen: Boolean, resourceId: Long) {
        //请求屏幕共享，调用后台
        view!!.showLoadingView()
        // The loader shown above is dismissed in both onSuccess and onFailure, so each finished
        // request clears it once.
        val params = HashMap<String, Any>(5)
        params["hyId"] = hyId.toString()
        params["screenShareStatus"] = if (isOpen) "0" else "1"
        // The resourceId comes from the caller here, while initUpdateScreenSharingStatusRequest
        // uses SmartVMSDK's videoSourceId.
        params["resourceId"] = resourceId.toString()
        // userId is placed in the map as whatever type SmartVMSDK holds, without conversion.
        params["userId"] = SmartVMSDK.instance.userId
        onSubscribe(
            RetrofitUtil.apiService.screenSharing(params),
            ApiCallback(object : NetCallback<HttpResult<String>> {
                override fun onSuccess(response: HttpResult<String>) {
                    view!!.dismissLoadingView()
                    view!!.handleScreenSharingSuccessResult()
                }

                override fun onFailure(code: Int, message: String) {
                    view!!.dismissLoadingView()
                    view!!.handleError(code, message)
                }

                override fun onCompleted() {

                }
            })
        )
    }

    //更新屏幕共享状态
    fun initUpdateScreenSharingStatusRequest(hyId: Int, isOpen: Boolean) {
        val params = HashMap<String, Any>(5)
        params["hyId"] = hyId.toString()
        params["screenShareStatus"] = if (isOpen) "0" else "1"
        params["resourceId"] = SmartVMSDK.instance.videoSourceId.toString()
        // If videoSourceName is null, !! throws before the request is built.
        params["resourceName"] = SmartVMSDK.instance.videoSourceName!!
        params["userId"] = SmartVMSDK.instance.userId
        onSubscribe(
            RetrofitUtil.apiService.updateScreenshareStatus(params),
            ApiCallback(object : NetCallback<HttpResult<String>> {
                override fun onSuccess(response: HttpResult<String>) {
                    // isOpen is captured by the callback and handed back, so the view learns which
                    // state the server accepted.
                    view!!.handleUpdateScreenShareSuccessResult(isOpen)
                }

                override fun onFailure(code: Int, message: String) {
                    view!!.handleError(code, message)
                }

                override fun onCompleted() {

                }
            })
        )
    }

    //同时请求音视频判断结果、视频源排序和当前关注人，合并后回调
    fun initRequestSourceRankRequest(hyId: String, resourceId: String) {
        val params = HashMap<String, Any>(1)
        params["hyId"] = hyId
        params["resourceId"] = resourceId
        // This request sends both hyId and resourceId. observeOn moves the delivery of its result
        // to an io thread; no subscribeOn is set in this method.
        val mJudgeVideoVoice = RetrofitUtil.apiService.judgeVideoVoice(params)
            .observeOn(Schedulers.io())
        val hyIdParams = HashMap<String, Any>(1)
        hyIdParams["hyId"] = hyId
        // The rank and focus-user requests share hyIdParams, which holds only hyId.
        val mRequestSourceRank = RetrofitUtil.apiService.getVideoSourceRank(hyIdParams)
            .observeOn(Schedulers.io())
        //获取当前关注人
        val mGetFocusUser = RetrofitUtil.apiService.getFocusUser(hyIdParams)
            .observeOn(Schedulers.io())
        // zip waits until each of the three requests has emitted once, then builds one
        // JudgeAndRankBean. If any request fails, or t1.data or t2.data is null and !! throws
        // inside the zipper, the combined stream ends in onError and no partial result is
        // delivered. For example, if ranking succeeds but judgeVideoVoice fails, only onError
        // runs.
        onSubscribe(Observable.zip(
            mJudgeVideoVoice,
            mRequestSourceRank,
            mGetFocusUser,
            Function3<HttpResult<JudgeVideoSourceResult>, HttpResult<ArrayList<VideoSourceRank>>, HttpResult<String>, JudgeAndRankBean> { t1: HttpResult<JudgeVideoSourceResult>, t2: HttpResult<ArrayList<VideoSourceRank>>, t3: HttpResult<String> ->
                // A meeting without a focus user may answer with no data.
                return@Function3 JudgeAndRankBean(t1.data!!, t2.data!!, t3.data ?: "")
            }
        ), object : DisposableObserver<JudgeAndRankBean>() {
                // An error is logged and shown to the view; there is no loading state to clear.
                override fun onError(e: Throwable) {
                    Log.d(VideoMeetingActivity.TAG, "JudgeAndRankBean: ${e.message}")
                    // Unlike the ApiCallback paths, this uses view?. so nothing happens if the
                    // view is gone. Every failure is reported as NETWORK_ERROR, whatever the real
                    // cause.
                    view?.handleError(ErrorInfo.NETWORK_ERROR, e.message ?: "")
                }

                override fun onNext(judgeAndRankBean: JudgeAndRankBean) {
                    Log.d(
                        VideoMeetingActivity.TAG,
                        "JudgeAndRankBean: ${GsonUtils.toJson(judgeAndRankBean)}"
                    )
                    // The result is dropped when the view is detached; the log line above still
                    // runs.
                    view ?: return
                    view!!.handleJudgeVideoVoiceResult(judgeAndRankBean)
                }

                override fun onComplete() {

                }
            })
    }

    //获取当前会议的进入源ids
    fun initEnteredResourceIds(hyId: Int) {
        val params = HashMap<String, Any>(5)
        // hyId arrives as an Int and is sent as its string form.
        params["hyId"] = hyId.toString()
        onSubscribe(
            RetrofitUtil.apiService.enteredResourceIds(params),
            ApiCallback(object : NetCallback<HttpResult<ArrayList<String>>> {
                override fun onSuccess(response: HttpResult<ArrayList<String>>) {
                    // data is passed on as-is, so the view may receive null.
                    view!!.handleEnteredResourceIds(response.data)
                }

                override fun onFailure(code: Int, message: String) {
                    view!!.showWarningToast(message)
                }

                override fun onCompleted() {

                }
            })
        )
    }

    //获取当前关注人
    fun initGetFocusUserRequest(hyId: String) {
        // The loader shown here is cleared in both onSuccess and onFailure. The focus user
        // returned in data is kept as SmartVMSDK.focusUserId, which the view reads.
        view!!.showLoadingView()
        val params = HashMap<String, Any>(1)
        params["hyId"] = hyId
        onSubscribe(
            RetrofitUtil.apiService.getFocusUser(params),
            ApiCallback(object : NetCallback<HttpResult<String>> {
                override fun onSuccess(response: HttpResult<String>) {
                    view!!.dismissLoadingView()
                    // A non-empty id gets a "1" prefix: data "25" becomes focusUserId "125". Null
                    // or empty data stores "". initCancelFocusUserRequest strips this first
                    // character before sending.
                    SmartVMSDK.instance.focusUserId = response.data?.takeIf { it.isNotEmpty() }?.let { "1$it" } ?: ""
                }

                override fun onFailure(code: Int, message: String) {
                    view!!.dismissLoadingView()
                    view!!.handleError(code, message)
                }

                override fun onCompleted() {

                }
            })
        )
    }

    //取消关注用户
    fun initCancelFocusUserRequest(hyId: String, hostId: String, cancelUserId: String) {
        // substring(1) drops the first character, so "125" is sent as "25". An empty hostId or
        // cancelUserId throws here, before the loader is shown or any request is made.
        val sentHostId = hostId.substring(1)
        val sentUserId = cancelUserId.substring(1)
        view!!.showLoadingView()
        val params = HashMap<String, Any>(3)
        params["hostId"] = sentHostId
        params["hyId"] = hyId
        params["userId"] = sentUserId
        onSubscribe(
            RetrofitUtil.apiService.cancelFocusUser(params),
            ApiCallback(object : NetCallback<HttpResult<String>> {
                override fun onSuccess(response: HttpResult<String>) {
                    view!!.dismissLoadingView()
                    // The view gets the id still carrying its first character, as the caller
                    // passed it, not the stripped form that was sent.
                    view!!.handleCancelFocusUserSuccessResult(cancelUserId)
                }

                override fun onFailure(code: Int, message: String) {
                    view!!.dismissLoadingView()
                    view!!.handleError(code, message)
                }

                override fun onCompleted() {

                }
            })
        )
    }

    //结束会议
    fun initFinishMeetingRequest(hyId: Int) {
        // The loader shown here is dismissed on both success and failure, before the view is given
        // the result.
        view!!.showLoadingView()
        val params = HashMap<String, Any>(1)
        params["hyId"] = hyId.toString()
        // Two entries go into a map sized for one; the map grows to fit them.
        params["userId"] = SmartVMSDK.instance.userId
        onSubscribe(
            RetrofitUtil.apiService.finishMeeting(params),
            ApiCallback(object : NetCallback<HttpResult<String>> {
                override fun onSuccess(response: HttpResult<String>) {
                    view!!.dismissLoadingView()
                    // The view gets the response's code and msg, not its data, so it can act on
                    // the server's status for ending the meeting.
                    view!!.handleFinishMeetingSuccessResult(
                        response.code,
                        response.msg
                    )
                }

                override fun onFailure(code: Int, message: String) {
                    view!!.dismissLoadingView()
                    view!!.handleError(code, message)
                }

                override fun onCompleted() {

                }
            })
        )
    }
}
