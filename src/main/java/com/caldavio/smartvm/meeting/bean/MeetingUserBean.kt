/*
 * Parcelable participant record, so users can be passed between Android components; all fields
 * except userRole are nullable.
 */
package com.caldavio.smartvm.meeting.bean

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class MeetingUserBean(
        var outUserId: String? = null,
        var userName: String? = null,
        var avatar: String? = null,
        var rankNo: String? = null,
        var type: String? = null,
        var userRole: String = ""
) : Parcelable
