/*
 * Parcelable package of a participant's judge result, the source rankings and the focused user id.
 */
package com.caldavio.smartvm.meeting.bean

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class JudgeAndRankBean(val judgeResult: JudgeVideoSourceResult, val ranks: ArrayList<VideoSourceRank>, val focusUser: String) :
        Parcelable
