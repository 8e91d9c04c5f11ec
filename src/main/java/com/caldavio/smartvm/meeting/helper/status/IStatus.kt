/*
 * Declares the contract a meeting role implements: engine setup, room listening, joining and
 * leaving, publishing and subscribing streams, speaking requests, video layouts and screen
 * sharing. Only isAnchor and findAnchorList return values, so every other method reports its
 * outcome, if at all, through state or callbacks outside this interface.
 */
package com.caldavio.smartvm.meeting.helper.status

import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo

import com.caldavio.smartvm.meeting.bean.VideoSourceRank

interface IStatus {

    /**
     * 配置引擎
     */
    fun config()

    /**
     * 注册房间监听
     */
    fun registerRoomListener()


    /**
     * 是否连麦主播
     */
    fun isAnchor():Boolean

    /**
     * 加入房间
     */
    fun joinRoom(roomId:String?)

    /**
     * 请求直播地址
     */

    fun getLiveUrlRequest()
    /**
     *断网重连
     */
    fun attach()

    fun detach()
    /**
     * 退出房间
     */
    fun leaveRoom()
    /**
     * 发布默认资源
     */
    fun publishDefaultAVStream()

    /**
     * 订阅音视频资源
     */
    fun subscribeAVStream()

    /**
     * Takes and returns the mutable ArrayList type; BaseStatus's default returns a new empty list
     * whatever it is given.
     */
    fun findAnchorList(list:ArrayList<VideoSourceRank>):ArrayList<VideoSourceRank>
    fun audienceVideoItemList(
    )
    /**
     * 转换ui
     */
    fun changeUi()

    // 连麦者退出房间
    fun outOfRoom(userId: String)

    /**
     * 取消订阅 单个取消订阅流程
     */
    fun unSubscribeStream()


    fun requestSpeak()

    fun downSpeak()

    /**
     * 接管播放小视频下移通知条后的video操作
     */
     fun singleLayout(
        liveInfo: RCRTCLiveInfo?,
        userId: String
    )
    /**
     * 更新大视频窗口
     */
    fun updateBigVideo()

    /**
     * 退出房间
     */
    fun exit(offLineUserID: Long)

    /**
     * 混流
     */

     fun mixLayout(
        liveInfo: RCRTCLiveInfo?
    )


    /**
     * 发布自定义资源
     */
     fun publishCustomStream(filePath: String?)

    /**
     * 取消发布自定义资源
     */
     fun unpublishCustomStream()

     /**
      * These three take no arguments, so anything they need comes from the implementing instance.
      */
     fun pcScreenShare()

     fun liveScreenShare()

     fun endPcScreenShare()

}
