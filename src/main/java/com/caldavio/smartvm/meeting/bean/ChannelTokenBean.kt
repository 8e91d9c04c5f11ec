/*
 * Holds a channel token and its user; the channel id defaults to "1".
 */
package com.caldavio.smartvm.meeting.bean

/**
 * @Describe: 集团视频token
 */
class ChannelTokenBean {

    var channelId: String = "1"
    var token: String? = null
    var userId: String = ""
}
