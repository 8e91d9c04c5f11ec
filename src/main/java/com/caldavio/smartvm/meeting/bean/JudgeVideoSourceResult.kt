/*
 * Parcelable participant state, with string codes for host, mute, camera and online status; the
 * helper methods turn these codes into booleans.
 */
package com.caldavio.smartvm.meeting.bean

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * @Describe: 参会人员类型，音视频以及和共享内容
 */
@SuppressLint("ParcelCreator")
@Parcelize
class JudgeVideoSourceResult(
    var isHost: String = "",//是否主持人 0 是 1否
    var closeVoice: String? = null,//是否静音 0否 1是
    var closeVideo: String? = null,//是否关闭摄像头 0否 1是
    var shareResourceId: String? = null,//共享内容id
    var shareResourceName: String? = null,//共享内容名
    var shareFictitiousResourceId: String? = null,//共享虚拟源id

    var status: String = "",//设备离线状态 0不在线，:1在线
    var hyName: String? = null,
    var teamName: String? = null
) : Parcelable {

    /**
     * Because trim() on a non-null string never returns null, this is true for any non-null id,
     * even an empty or blank one.
     */
    fun hasShare(): Boolean {
        return shareResourceId?.trim() != null
    }

    fun isMeetingHost(): Boolean {
        return "0" == isHost
    }

    /**
     * Null or any value other than "1" counts as unmuted.
     */
    fun isCloseMic(): Boolean {
        return "1" == closeVoice
    }

    /**
     * Null or any value other than "1" counts as the camera being on.
     */
    fun isCloseCamera(): Boolean {
        return "1" == closeVideo
    }
}
