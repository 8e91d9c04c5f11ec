/*
 * Formats meeting texts and maps between user ids and audio/video source ids. Some methods read
 * the shared SmartVMSDK instance for the local user id and video source id. A participant's source
 * id is the digit 1 placed before the decimal user id. The leading digit of a source id marks the
 * device kind: phone, box, virtual ("3"), or PC share, which also needs a length of at most 6.
 */
package com.caldavio.smartvm.meeting.utils

import android.content.Context
import android.text.TextUtils

import com.caldavio.smartvm.R
import com.caldavio.smartvm.common_lib.constans.VideoConstants.ResourceIdStartNum
import com.caldavio.smartvm.common_lib.constans.VideoConstants.RongIMErrorCode
import com.caldavio.smartvm.common_lib.utils.CommonTextHelper
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.SmartVMSDK

import java.util.Locale

object TextHelper {

    /**
     * 返回限制长度后的视频标题
     * @param userName
     */
    fun getLimitNameString(userName: String): String {
        // Names longer than USERNAME_MAX_LENGTH keep that many characters plus "...". A trailing
        // space is always added, so even an empty name returns " ".
        return StringBuilder().run {
            if (userName.length > Constants.USERNAME_MAX_LENGTH) {
                append(userName.substring(0, Constants.USERNAME_MAX_LENGTH))
                append("...")
            } else {
                append(userName)
            }
            append(" ")
            toString()
        }
    }


    /**
     * Splits seconds into hours, minutes and seconds and skips zero parts. For example, 3725 gives
     * second 5, then 62 minutes, which becomes 1 hour 2 minutes, so the text reads "时长：1小时2分钟5秒".
     * An input of 0 returns only the "时长：" prefix.
     */
    fun getDurationText(duration: Int): String {
        var duration = duration
        val second: Int = duration % 60
        duration /= 60
        val minute: Int
        val hour: Int
        if (duration < 60) {
            hour = 0
            minute = duration
        } else {
            minute = duration % 60
            hour = duration / 60
        }
        val text = StringBuilder()
        text.append("时长：")
        if (hour > 0) {
            text.append("$hour")
            text.append("小时")
        }

        if (minute > 0) {
            text.append(minute)
            text.append("分钟")
        }

        if (second > 0) {
            text.append(second)
            text.append("秒")
        }
        return text.toString()
    }

    /**
     * 主持人请求打开麦克风（type为1）或摄像头
     */
    fun getRequestOpenVideoVoiceString(type: Int): String {
        return String.format(
            Locale.getDefault(),
            "主持人请求打开您的%s", if (type == Constants.CloseVideoEventType.MIC) "麦克风" else "摄像头"
        )
    }


    /**
     * NETWORK_UNAVAILABLE and SUSPEND both map to the network error string. Codes not matched here
     * keep the literal text for unknown error.
     */
    fun getRongErrorText(context: Context, errType: Int): String {
        var string: String
        if (errType == RongIMErrorCode.NETWORK_UNAVAILABLE) {
            string = context.getString(R.string.rong_error_exit_network_error)
        } else {
            string = "未知错误"
            when (errType) {
                RongIMErrorCode.TOKEN_INCORRECT -> {
                    string = context.getString(R.string.rong_error_exit_token_error)
                }
                RongIMErrorCode.CONN_USER_BLOCKED -> {
                    string = context.getString(R.string.rong_error_exit_forbidden)
                }
                RongIMErrorCode.SUSPEND -> {
                    string = context.getString(R.string.rong_error_exit_network_error)
                }
            }
        }
        return string
    }

    /**
     * 参会方音视频id类型是否为1
     */
    fun getUserType(userType: String): Boolean {
        return userType == "1"
    }

    /**
     * Inverse of getVideoUserId: drops the first decimal digit, so 1123 gives 123. A single-digit
     * id leaves an empty string, and a remainder larger than Int both throw NumberFormatException.
     */
    fun getUserId(videoId: Long): Int {
        var videoId = videoId.toString()
        videoId = videoId.substring(1, videoId.length)
        return videoId.toInt()
    }

    /**
     * 参会方音视频id类型【参会方音视频id=》1+userId】
     */
    fun getVideoUserId(userId: Int): Long {
        // Prefixes the digit 1 in decimal, so user 123 becomes 1123.
        return "1$userId".toLong()
    }

    fun getLocalVideoUserId(): Long {
        return SmartVMSDK.instance.videoSourceId
    }

    /**
     * 设置本地发送方视频流标识
     */
    fun setLocalVideoUserId() {
        CommonTextHelper.setLocalVideoId(getLocalVideoUserId())
    }

    /**
     * 验证用户音视频配置
     */
    fun validateUserConfig(): Boolean {
        // Valid only when the SDK has a non-empty user id and a non-zero local video source id.
        return !TextUtils.isEmpty(SmartVMSDK.instance.userId) && getLocalVideoUserId() != 0L
    }


    /**
     * @param userId 音视频id
     * 是否是手机端视频，标识id以1开头
     */
    fun checkVideoTypePhone(userId: Long): Boolean {
        // Compares the leading characters of the decimal form, so the id's digits decide the kind,
        // not its numeric range.
        return userId.toString().startsWith(ResourceIdStartNum.TYPE_PHONE)
    }

    /**
     * @param userId 音视频id
     * 是否是虚拟端视频，标识id以3开头
     */
    fun checkVirtualVideoType(userId: Long): Boolean {
        return userId.toString().startsWith("3")
    }

    /**
     * @param userId 音视频id
     * 是否是盒子端视频，标识id以2开头
     */
    fun checkVideoTypeBox(userId: Long): Boolean {
        return userId.toString().startsWith(ResourceIdStartNum.TYPE_BOX)
    }

    /**
     * @param resourceId 音视频id
     * 是否是PC端视频，标识id以4开头且长度不超过6
     */
    fun checkVideoTypePC(resourceId: String): Boolean {
        // substring(0, 1) is evaluated before the length check, so an empty resourceId throws
        // StringIndexOutOfBoundsException instead of returning false.
        return resourceId.substring(0, 1) == ResourceIdStartNum.TYPE_PC_SHARE && resourceId.length <= 6
    }

}
