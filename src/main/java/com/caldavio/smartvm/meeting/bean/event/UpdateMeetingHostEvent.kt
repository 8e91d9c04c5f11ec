/*
 * Pairs an hyId with an isHost flag, both fields kept mutable.
 */
package com.caldavio.smartvm.meeting.bean.event

class UpdateMeetingHostEvent (
     var hyId : Int,
     var isHost : Boolean
 )
