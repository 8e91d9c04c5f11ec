/*
 * Callback contract through which the live audience reports its first video frame and playback
 * errors.
 */
package com.caldavio.smartvm.wangyi.liveroom.listener

interface WYLiveInterface {

    /**
     * 视频第一帧
     */
    fun onFirstVideoRendered()

    /**
     * 播放错误回调
     */
    fun onError()



}
