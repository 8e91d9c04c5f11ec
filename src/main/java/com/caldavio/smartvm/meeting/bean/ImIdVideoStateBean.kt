/*
 * Pairs an IM id with the video-enabled and audio-disabled flags, both false by default.
 */
package com.caldavio.smartvm.meeting.bean

class ImIdVideoStateBean {
    var gtImID: String? = null
    var isEnableVideo = false
    var isDisableAudio = false
}
