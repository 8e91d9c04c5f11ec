/*
 * Event object that carries the id of the user whose video is focused.
 */
package com.caldavio.smartvm.meeting.bean

class AnchorFocusedEvent(val focusedUserId: String)
