/*
 * Carries no fields, so receivers can only react to its type.
 */
package com.caldavio.smartvm.meeting.bean.event

class AnchorAllExitRoomEvent
