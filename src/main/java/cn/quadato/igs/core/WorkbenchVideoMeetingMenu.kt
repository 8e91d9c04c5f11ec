/*
 * Singleton ConfigMenu instance whose two constructor arguments are both the same string,
 * video_meeting.
 */
package cn.quadato.igs.core

object WorkbenchVideoMeetingMenu : ConfigMenu("video_meeting", "video_meeting")
