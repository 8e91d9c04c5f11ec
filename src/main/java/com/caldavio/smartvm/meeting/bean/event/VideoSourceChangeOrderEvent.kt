/*
 * Pairs an hyId with a mutable ArrayList of VideoSourceRank items.
 */
package com.caldavio.smartvm.meeting.bean.event

import com.caldavio.smartvm.meeting.bean.VideoSourceRank

import java.util.ArrayList

class VideoSourceChangeOrderEvent (
    var hyId : Int,
    var resources : ArrayList<VideoSourceRank>
)
