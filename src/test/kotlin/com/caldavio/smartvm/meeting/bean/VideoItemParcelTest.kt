/*
 * Round-trips meeting beans through Android Parcels under Robolectric. One test sends a VideoItem
 * list inside an Intent's extras, and the other writes a JudgeAndRankBean holding a
 * JudgeVideoSourceResult as a Parcelable. Each test writes, rewinds the parcel to position 0,
 * reads back, and compares all checked fields at once as a single list.
 */
package com.caldavio.smartvm.meeting.bean

import android.content.Intent
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoItemParcelTest {

    /** The meeting screens hand VideoItem lists to each other in Intents. */
    @Test
    fun videoItemsSurviveAnIntentParcel() {
        val item = VideoItem(userId = 11L, sourceName = "张三", isCameraDisabled = false, hyUserId = "h1",
            rankNo = 3, outUserId = "o1", userRole = "2")
        val intent = Intent().putExtra("list", arrayListOf(item))
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // Reading starts where the write ended unless the position is reset to 0.
        parcel.setDataPosition(0)
        val back = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        // The extras are unparcelled with this class loader, so VideoItem's class can be resolved
        // when the list is read.
        back.setExtrasClassLoader(VideoItem::class.java.classLoader)
        val got = back.getParcelableArrayListExtra<VideoItem>("list")!!.single()
        assertEquals(listOf(11L, "张三", false, "h1", 3, "o1", "2"),
            listOf(got.userId, got.sourceName, got.isCameraDisabled, got.hyUserId, got.rankNo, got.outUserId, got.userRole))
    }

    /** The meeting screen's judge result keeps its fields across a Parcel. */
    @Test
    fun judgeResultSurvivesAParcel() {
        val judge = JudgeVideoSourceResult().apply { isHost = "0"; closeVoice = "1"; closeVideo = "1"; shareResourceId = "18"; status = "1" }
        val parcel = Parcel.obtain()
        // Only the judge result is checked; the empty list and "8" fill the remaining constructor
        // arguments.
        parcel.writeParcelable(JudgeAndRankBean(judge, arrayListOf(), "8"), 0)
        parcel.setDataPosition(0)
        val got = parcel.readParcelable<JudgeAndRankBean>(JudgeAndRankBean::class.java.classLoader)!!.judgeResult
        parcel.recycle()
        assertEquals(listOf("0", "1", "1", "18", "1"), listOf(got.isHost, got.closeVoice, got.closeVideo, got.shareResourceId, got.status))
    }
}
