/*
 * Bundles a type code, open flag and hyId; isFromRemote defaults to false.
 */
package com.caldavio.smartvm.meeting.bean.event

class OperateLocalCameraOrMicEvent (
    var type: Int,
    var isOpen: Boolean,
    var hyId: Int,
    var isFromRemote: Boolean = false
)
