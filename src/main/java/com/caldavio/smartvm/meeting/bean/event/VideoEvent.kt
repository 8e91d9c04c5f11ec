/*
 * Wraps a single mutable JniObjs value and has no other fields.
 */
package com.caldavio.smartvm.meeting.bean.event

import com.caldavio.smartvm.common_lib.constans.JniObjs

class VideoEvent (
    var jniObjs: JniObjs
)
