package com.caldavio.smartvm.meeting.utils.video

import android.content.Context
import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import com.caldavio.smartvm.meeting.bean.VideoItem

/**
 * The nine-cell grid's cells: init binds a page of members to them in order (the selected one shown
 * as on the big screen, cells past the page hidden); the other calls reach the cell showing a user,
 * and do nothing for a user not on the page.
 */
class TTTRemoteCellManager(private val mContext: Context) {

    private val cells = ArrayList<TTTRemoteCell>(9)

    fun addCell(cell: TTTRemoteCell) {
        cells.add(cell)
    }

    fun init(selectedUserId: Long?, list: List<VideoItem>, orientation: Int) {
        cells.forEachIndexed { index, cell ->
            if (index < list.size) {
                cell.initData(list[index], orientation)
                if (list[index].userId == selectedUserId) cell.select() else cell.initNotBigViews()
            } else {
                cell.remove()
            }
        }
    }

    private fun find(userId: Long): TTTRemoteCell? = cells.firstOrNull { it.userId == userId }

    fun select(userId: Long) {
        find(userId)?.select()
    }

    fun unSelect(userId: Long, orientation: Int) {
        find(userId)?.unSelect(orientation)
    }

    fun findRYVideoView(userId: Long): RCRTCVideoView? = find(userId)?.getRongYunVideoView()

    fun findWYVideoView(userId: Long): NERtcVideoView? = find(userId)?.getWangYiVideoView()

    fun update(userId: Long, orientation: Int, needSetup: Boolean) {
        find(userId)?.update(orientation, needSetup)
    }

    fun updateShareStop(userId: Long, orientation: Int, needSetup: Boolean) {
        find(userId)?.updateShareStop(orientation, needSetup)
    }

    /** The user's cell bound anew to the item (a changed share id), shown as selected or not. */
    fun updateRemote(userId: Long, item: VideoItem, orientation: Int, selectedUserId: Long?) {
        val cell = find(userId) ?: return
        cell.initData(item, orientation)
        if (userId == selectedUserId) cell.select() else cell.initNotBigViews()
    }

    fun join(userId: Long, orientation: Int) {
        val cell = find(userId) ?: return
        cell.join(orientation)
        cell.initNotBigViews()
    }

    fun exit(userId: Long) {
        find(userId)?.exit()
    }

    fun openVideo(userId: Long, orientation: Int) {
        find(userId)?.openVideo(orientation)
    }

    fun closeVideo(userId: Long) {
        find(userId)?.closeVideo()
    }

    fun removeAll() {
        cells.forEach { it.remove() }
    }
}
