package com.caldavio.smartvm.meeting.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *
 *  @Description:  视频源排序
 */
@SuppressLint("ParcelCreator")
@Parcelize
class VideoSourceRank (
  var sourceId: String = "",
  var sourceName: String = "",
  var sourceAvatar: String = "",
  var hyUserId: String = "",
  var outUserId: String? = "",
  var userRole: String = "" //用户角色
): Parcelable
