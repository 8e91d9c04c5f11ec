/*
 * Declares the meeting backend's HTTP endpoints for Retrofit, each returning an RxJava Observable
 * of the HttpResult wrapper. GET endpoints take parameters through @QueryMap, which become the URL
 * query, and POST endpoints pass a map as @Body for the converter to serialise. Because
 * RequestHeaderInterceptor signs query values and only the string fields of a JSON body, the value
 * types placed in these maps decide what gets signed. Paths have no leading slash, so Retrofit
 * resolves them against the base URL's path, and each trailing slash is kept as written.
 */
package com.caldavio.smartvm.meeting.net.service

import com.caldavio.smartvm.meeting.bean.ChannelTokenBean
import com.caldavio.smartvm.meeting.bean.JudgeVideoSourceResult
import com.caldavio.smartvm.meeting.bean.MeetingResultBean
import com.caldavio.smartvm.meeting.bean.MeetingStatusBean
import com.caldavio.smartvm.meeting.bean.SourceNameResult
import com.caldavio.smartvm.meeting.bean.StreamGetUrlBean
import com.caldavio.smartvm.meeting.bean.VideoSourceRank
import com.caldavio.smartvm.meeting.net.bean.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface APIService {

    /**
     * 获取会议状态
     */
    @GET(value = "api/conference/conferenceStatus/")
    fun conferenceStatus(@QueryMap request: Map<String, @JvmSuppressWildcards Any?>): Observable<HttpResult<MeetingStatusBean>>


    /**
     * 创建或编辑视频会议
     */
    @POST(value = "api/conference/createOrUpdateConference")
    fun createOrUpdateMeeting(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<MeetingResultBean>>


    /**
     * PC端屏幕共享弹码
     */
    @GET(value = "api/pcShare/conference/getPcShareUrl")
    fun getPcScreenShareUrl():
            Observable<HttpResult<String>>


    /**
     * 扫码成功后，再次给后台请求操作结果，屏幕共享
     */
    @POST(value = "api/pcShare/conference/scanQrCodeToShare")
    fun updateScanQrCodePcScreenShare(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>


    /**
     * 邀请用户加入会场
     */
    @POST(value = "api/conferenceUser/addConferenceUser")
    fun updateMeetingUser(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>


    /**
     * 结束会议
     */
    @POST(value = "api/conference/finishConference/")
    fun finishMeeting(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>


    /**
     * 记录进出会议
     */
    @POST(value = "app/conference/enterOutRecord/")
    fun updateMemberRecord(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>


    /**
     * 获取当前会场会议Token和channelId
     */
    @GET(value = "api/userChannelToken/getTokenAndChannelId")
    fun getTokenAndChannelId(@QueryMap request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<ChannelTokenBean>>


    /**
     * 获取视频源名称
     */
    @GET(value = "app/videoSource/getSourceName/")
    fun getSourceName(@QueryMap request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<SourceNameResult>>

    /**
     * 更新音视频状态
     */
    @POST(value = "app/teamUser/updateVideoVoice")
    fun updateVideoVoice(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>


    /**
     * 获取视频源排行
     */
    @GET(value = "api/conferenceUser/getVideoRank")
    fun getVideoSourceRank(@QueryMap request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<ArrayList<VideoSourceRank>>>


    /**
     * 更新屏幕共享状态
     */
    @POST(value = "api/conference/updateScreenShareStatus")
    fun updateScreenshareStatus(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>


    /**
     * 更新屏幕朝向
     */
    @POST(value = "api/conference/updateScreenOrientation/")
    fun updateScreenOrientation(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>



    /**
     * 设置大屏显示的画面
     */
    @POST(value = "api/bigConference/setFocusUser")
    fun setFocusUser(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>

    /**
     * 获取大屏显示的画面
     */
    @GET(value = "api/bigConference/getFocusUser")
    fun getFocusUser(@QueryMap request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>

    /**
     * 取消大屏显示的画面
     */
    @POST(value = "api/bigConference/cancelFocusUser")
    fun cancelFocusUser(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>

    /**
     * 回传直播地址
     */
    @POST(value = "api/bigConference/uploadLiveUrl")
    fun uploadLiveUrl(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<StreamGetUrlBean>>

    /**
     * 获取当前直播的地址
     */
    @GET(value = "api/bigConference/getLiveUrl")
    fun getLiveUrl(@QueryMap request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>

    /**
     * 获取已入会的资源ID
     */
    @GET(value = "app/conferenceUser/enteredResourceIds")
    fun enteredResourceIds(@QueryMap request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<ArrayList<String>>>

    /**
     * 退出会议
     */
    @GET(value = "api/bigConference/exitConference")
    fun anchorExitConference(@QueryMap request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>

    /**
     * 更新麦位的音视频状态
     */
    @POST(value = "api/conference/operateVideoVoice")
    fun closeVideoVoice(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>

    /**
     * 判断音视频状态
     */
    @GET(value = "api/conference/judgeVideoVoice")
    fun judgeVideoVoice(@QueryMap request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<JudgeVideoSourceResult>>

    /**
     * 回传会议排行时长
     */
    @POST(value = "api/conferenceUser/hyRank/")
    fun meetingRank(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>


    /**
     * 切换会议主持人
     */
    @POST(value = "conference/updateConferenceHost/")
    fun updateMeetingHost(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>

    /**
     * 回传录制视频信息
     */
    @POST(value = "api/conference/uploadRecordedFileInfo/")
    fun uploadRecordedFileInfo(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>

    /**
     * 屏幕共享
     */
    @POST(value = "api/conference/screenSharing")
    fun screenSharing(@Body request: Map<String, @JvmSuppressWildcards Any?>):
            Observable<HttpResult<String>>

    /**
     * 主持人委托回执
     */
    @POST(value = "conferenceUser/hostEntrustReply")
    fun updateHostEntrustReply(@Body request: Map<String, @JvmSuppressWildcards Any?>):
        Observable<HttpResult<String>>
}
