/*
 * Parcelable bundle of the current user, meeting and role, so it can be passed between Android
 * components through an Intent or Bundle.
 */
package com.caldavio.smartvm.meeting.bean

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so lint's missing-CREATOR warning is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
class EnterMeetingInfo(
        var userId: String? = "",//当前用户id，数据库主键
        var hyId: String? = "",//会议id
        var userName: String? = "",//当前用户名称
        var rongToken: String? = "",//融云token
        var meetingType: String = "",//会议类型，0普通会议，1集团会议
        var userRole: String = ""   //用户角色  1主会场 2 分会场
) : Parcelable
