/*
 * Holds one video source's ids and name; isKeySource reports whether keySource is exactly "1".
 */
package com.caldavio.smartvm.meeting.bean

import android.text.TextUtils

/**
 *
 *  @Description:    视频源
 */
class VideoSource {

  /**
   *  坐席 key source
   */
  fun isKeySource(): Boolean {
    // An empty or any other keySource value gives false.
    return TextUtils.equals("1", keySource)
  }

  var videoId: String = ""
  var boxId: String = ""
  var keySource: String = ""
  var videoName: String = ""

}
