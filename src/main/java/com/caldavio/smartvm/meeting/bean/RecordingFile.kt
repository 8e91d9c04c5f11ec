/*
 * Parcelable holder for the metadata of one audio or video recording. Every field is a nullable
 * String that defaults to null, including duration, size and createTime.
 */
package com.caldavio.smartvm.meeting.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class RecordingFile(
  // 音视频文件名称
  var fileName: String? = null,
  // 音视频文件路径
  var filePath: String? = null,
  // 文件类型
  var fileType: String? = null,
  // 录音时长
  var duration: String? = null,
  var hyId: String? = null,
  var hyName: String? = null,
  // 战队名称
  var teamName: String? = null,
  // 文件大小
  var size: String? = null,
  // 创建时间
  var createTime: String? = null,

) : Parcelable
