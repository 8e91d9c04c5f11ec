/*
 * Callbacks that the anchor status forwards after each of its own steps, such as attaching,
 * exiting, screen sharing and stream setup.
 */
package com.caldavio.smartvm.common_biz.interface_

interface AnchorEventInterface {
    fun anchorAttach()

    fun anchorChangeUi()

    fun anchorExit(userId: Long)

    fun pcScreenShare()

    fun endPcScreenShare()

    fun outOfRoom(userId: String)

    fun publishDefaultAVStream()

    fun subscribeAVStream()

    fun updateBigVideo()

    fun registerRoomListener()
}
