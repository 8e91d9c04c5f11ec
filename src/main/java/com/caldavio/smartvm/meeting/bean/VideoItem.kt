package com.caldavio.smartvm.meeting.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *
 *  @Description:    视频会议中，视频源
 */
@SuppressLint("ParcelCreator")
@Parcelize
class VideoItem (
  var userId: Long = 0L,
  var sourceName: String = "",
  var isCameraDisabled: Boolean = true,
  var isIntoVideoMeeting: Boolean = true,
  var userAvatar: String? = null,
  var isMicDisabled: Boolean = false, //默认关闭
  var isFocusedMode: Boolean = false, //默认跟随主持人
  var hyUserId: String? = null,
  var rankNo:Int = 0,
  var isHostChange: Boolean = false, //主持人改变
  var virtualUserId: Long = 0, //主持人改变, 要改虚拟的userId值
  var outUserId: String? = null,
  var userRole: String = "" //用户角色
): Parcelable
