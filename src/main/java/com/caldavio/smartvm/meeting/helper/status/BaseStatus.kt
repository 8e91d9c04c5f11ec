/*
 * Gives a default for every IStatus method, so a role subclass overrides only what it uses. All
 * methods returning Unit have empty bodies; isAnchor returns true and findAnchorList returns an
 * empty list.
 */
package com.caldavio.smartvm.meeting.helper.status

import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo

import com.caldavio.smartvm.meeting.bean.VideoSourceRank

open class BaseStatus: IStatus {

    override fun config() {

    }

    override fun attach() {

    }

    override fun detach() {

    }

    /**
     * A subclass that doesn't override this reports itself as an anchor.
     */
    override fun isAnchor(): Boolean {
        return true
    }


    override fun outOfRoom(userId: String) {

    }


    override fun leaveRoom() {

    }

    override fun joinRoom(roomId: String?) {

    }


    override fun publishDefaultAVStream() {

    }
    override fun exit(offLineUserID: Long) {

    }

    override fun changeUi() {

    }

    override fun getLiveUrlRequest() {

    }

    override fun requestSpeak() {

    }

    override fun downSpeak() {

    }

    /**
     * The input is ignored, and each call builds a new empty list, so changes to the result never
     * reach the argument.
     */
    override fun findAnchorList(list: ArrayList<VideoSourceRank>): ArrayList<VideoSourceRank> {
        return arrayListOf()
    }

    override fun audienceVideoItemList(
    ) {

    }

    /**
     * Both arguments are ignored here, and a null liveInfo is accepted.
     */
    override fun singleLayout(
        liveInfo: RCRTCLiveInfo?,
        userId: String
    ) {

    }

    override fun registerRoomListener() {
    }

    override fun subscribeAVStream() {

    }

    override fun unSubscribeStream() {

    }

    override fun updateBigVideo() {

    }

    override fun mixLayout(liveInfo: RCRTCLiveInfo?) {

    }
    override fun publishCustomStream(filePath: String?) {

    }

    override fun unpublishCustomStream() {

    }

    override fun pcScreenShare() {

    }

    override fun liveScreenShare() {

    }
    override fun endPcScreenShare() {

    }
}
