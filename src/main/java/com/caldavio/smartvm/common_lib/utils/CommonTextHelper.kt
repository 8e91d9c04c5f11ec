/*
 * Formats text for display and sorts numeric ids by their leading digit. Durations become a
 * labelled hours, minutes and seconds string, long names are cut short, a video id loses its first
 * digit to give a user id, and a resource id's first character is compared with a type constant.
 * It also keeps one local video user id as shared object state, written by setLocalVideoId and
 * read through localVideoUserId.
 */
package com.caldavio.smartvm.common_lib.utils

import com.caldavio.smartvm.common_lib.constans.Constants
import com.caldavio.smartvm.common_lib.constans.VideoConstants.ResourceIdStartNum
import java.util.Locale

/**
 * 文字显示的不同样式帮助类
 */
object CommonTextHelper {
    fun getDurationText(duration: Int): String {
        var durations = duration
        val result = StringBuilder()
        result.append("时长：")
        var hour = 0
        var minute = 0
        var second = 0
        // Example: 3725 gives hour 1, then 125 left, so minute 2 and second 5, which makes
        // "时长：1小时2分钟5秒". Zero units are skipped, so 3600 gives only the hour part, and 0 or a
        // negative value gives just the label.
        if (durations < 60) {
            second = durations
        } else {
            if (durations < 60 * 60) {
                minute = durations / 60
                second = durations - (minute * 60)
            } else {
                hour = durations / 3600
                durations -= hour * 3600
                minute = durations / 60
                second = durations - (minute * 60)
            }
        }
        if (hour > 0) {
            result.append("").append(java.lang.Integer.toString(hour))
                .append("小时")
        }
        if (minute > 0) {
            result.append(java.lang.Integer.toString(minute)).append("分钟")
        }
        if (second > 0) {
            result.append(java.lang.Integer.toString(second)).append("秒")
        }

        return result.toString()
    }

    var mLocalVideoUserId: Long = 0

    fun setLocalVideoId(userId: Long) {
        mLocalVideoUserId = userId
    }

    val localVideoUserId: Long
        get() = mLocalVideoUserId

    // userId 的首位表示视频类型
    fun checkVideoTypePhone(userId: Long): Boolean {
        // The prefix test runs on the decimal string of the id, so only its first digit or digits
        // are checked.
        return userId.toString().startsWith(ResourceIdStartNum.TYPE_PHONE)
    }

    fun checkVideoTypeBox(userId: Long): Boolean {
        return userId.toString().startsWith(ResourceIdStartNum.TYPE_BOX)
    }


    fun checkVirtualVideoType(userId: Long): Boolean {
        return userId.toString().startsWith("3")
    }


    fun getUserType(userType: String): Boolean {
        return userType == "1"
    }

    fun getLimitNameString(userName: String): String {
        val result = StringBuilder()
        // A name longer than the limit keeps its first USERNAME_MAX_LENGTH characters plus "...".
        // A trailing space is added in both cases.
        if (userName.length > Constants.USERNAME_MAX_LENGTH) {
            result.append(userName.substring(0, Constants.USERNAME_MAX_LENGTH))
            result.append("...")
        } else {
            result.append(userName)
        }
        result.append(" ")
        return result.toString()
    }

    /**
     * 从 videoId 中取出 userId
     */
    fun getUserId(videoId: Long): Int {
        val videoIdStr = videoId.toString()
        // Drops the first digit, so 512345 gives 12345. A one-digit id leaves an empty string, and
        // toInt then throws NumberFormatException. It also throws when the rest is outside Int
        // range.
        val userId: String = videoIdStr.substring(1, videoIdStr.length)
        return userId.toInt()
    }

    fun getRequestOpenVideoVoiceString(type: Int): String {
        // Type 1 selects the microphone wording, and any other value selects the camera wording.
        return String.format(
            Locale.getDefault(),
            "主持人请求打开您的%s",
            if (type == 1) "麦克风" else "摄像头"
        )
    }

    /**
     * 是否是PC视频资源
     */
    fun isPcVideoResource(resourceId: String): Boolean {
        // An empty resourceId makes substring throw. Otherwise the first character must equal
        // TYPE_PC_SHARE and the whole id must be at most 6 characters long.
        val resourceType = resourceId.substring(0, 1)
        return ResourceIdStartNum.TYPE_PC_SHARE == resourceType && resourceId.length <= 6

    }

}
