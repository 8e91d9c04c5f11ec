/*
 * Helpers for a video meeting that rank and pick which video sources fill the on-screen windows,
 * update VideoItem lists as users join or leave, and keep ID binding maps between IM IDs, outer
 * user IDs and meeting user IDs. Several methods share one ordering: sources with a rank in
 * userRankMap come first in ascending rank, and unranked sources go after all ranked ones.
 * selectMaxVideoIdList caps a selection at Constants.MAX_VIDEO_SIZE and keeps the local video in
 * it, and appendBigVideoId swaps a shared big window into a selection. The binding methods refill
 * maps the caller owns and hand them to RongPrivate.instance, while the ID lookups read
 * SmartVMSDK's imIdUserIdMap and VideoMeetingActivity's binding maps.
 */
package com.caldavio.smartvm.meeting.utils

import android.text.TextUtils
import android.util.Log
import android.util.LongSparseArray

import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.common_lib.constans.RongPrivate
import com.caldavio.smartvm.common_lib.constans.VideoConstants.ChannelType
import com.caldavio.smartvm.common_lib.utils.GsonUtils
import com.caldavio.smartvm.meeting.bean.VideoItem
import com.caldavio.smartvm.meeting.bean.VideoSourceRank
import com.caldavio.smartvm.meeting.constant.Constants
import com.caldavio.smartvm.meeting.helper.SmartVMSDK
import com.caldavio.smartvm.meeting.ui.VideoMeetingActivity

object MathHelper {

    private var TAG = "MathHelper : "

    /**
     * 取排名前9名的videoIdList，然后视频正在分享时，最后一个显示分享窗（显示分享的人的窗口）, 如果这个人原本无排名，则放在最后一个窗口
     */
    fun appendBigVideoId(list:ArrayList<Long>,bigVideoId:Long?): ArrayList<Long> {
        // Works on a copy, so the caller's list is never changed and every exit returns this copy.
        val ret = ArrayList<Long>()
        ret.addAll(list)

        if (bigVideoId == null){
            return ret
        }
        if (ret.contains(bigVideoId)){
            return ret
        }
        // With fewer than two entries nothing is swapped, so an empty or one-window selection
        // comes back unchanged.
        if (ret.size < 2){
            return ret
        }
        // The size stays the same and the local video keeps the last slot. For example, [5, 7, L]
        // with L local becomes [5, B, L], while [5, 7, 9] becomes [5, 7, B].
        val last = ret[ret.size - 1]
        if (last != TextHelper.getLocalVideoUserId()){ // 最后一个不是 本地视频, 替换最后一个
            ret.removeAt(ret.size - 1)
            ret.add(bigVideoId)
        }else{ // 最后一个是 本地视频, 替换倒数第2个
            ret.removeAt(ret.size - 2)
            ret.add(ret.size - 1,bigVideoId)
        }

        return ret;
    }


    /**
     * 将 map 的键值反转后存入 imIdBindingMap, 并设置到 RongPrivate.setOutUserIDBindingIMID
     */
    fun bindingImUserID(map : HashMap<String, String> , imIdBindingMap :  HashMap<String, String>){
        Log.d(TAG, "改变 SDK bindingImUserID: " + SmartVMSDK.instance.imIdUserIdMap.toString())

        // Inverts the map: each value becomes a key. If two keys share a value, only one of them
        // survives, and which one depends on HashMap iteration order.
        imIdBindingMap.clear()
        for (entry in map){
            imIdBindingMap[entry.value] = entry.key
        }

        Log.d(TAG, "改变 SDK bindingImUserID1: " + SmartVMSDK.instance.imIdUserIdMap.toString())
        RongPrivate.instance.OutUserIDBindingIMID = imIdBindingMap
    }


    /**
     * 直播间 外部UserID 绑定 会议室UserID
     */
    fun bindingOutUserID(list: ArrayList<VideoSourceRank>,
                         mOutUserIDBinding : HashMap<String, String>){
        Log.d(TAG, "改变 SDK bindingOutUserID: " + SmartVMSDK.instance.imIdUserIdMap.toString())

        mOutUserIDBinding.clear()

        // Ranks whose outUserId is null or empty are skipped, which is why the !! below cannot
        // throw. A repeated sourceId keeps the last outUserId seen. bindingUserID builds the
        // reverse direction of this map.
        for (rank in list){
            if (TextUtils.isEmpty(rank.outUserId))
                continue
            mOutUserIDBinding[rank.sourceId] = rank.outUserId!!
        }

        Log.d(TAG, "改变 SDK bindingOutUserID1: " + SmartVMSDK.instance.imIdUserIdMap.toString())
        RongPrivate.instance.HyUserIDBindingOutUserID = mOutUserIDBinding
    }


    /**
     * 会议室 外部UserID 绑定 直播间UserID
     */
    fun bindingUserID(list: ArrayList<VideoSourceRank>,
                         mUserIDBinding : HashMap<String, String>){
        mUserIDBinding.clear()

        // This is the inverse of bindingOutUserID: outUserId maps to sourceId, and a repeated
        // outUserId keeps the last sourceId.
        for (rank in list){
            if (TextUtils.isEmpty(rank.outUserId))
                continue
            mUserIDBinding[rank.outUserId!!] = rank.sourceId
        }

        RongPrivate.instance.OutUserIDBindingHyUserID = mUserIDBinding
    }

    /**
     * 传入 videoItemList, currVideoIdList (当前视频源id集合列表), userRankMap, 找一个最小排名的到videoItem(且不包含在 currVideoIdList中 )
     * ...另外注意：当前视频源如果没有排名，当成排名最末,这样其它有排名的视频源更容易上场..
     */
    fun findNextVideoItem(currVideoIdList: ArrayList<Long>,
                          videoItemList: ArrayList<VideoItem>,
                          userRankMap: HashMap<Long, Int>): VideoItem? {
        // Keeps only items whose userId is not already on screen.
        var newVideoItemList = ArrayList<VideoItem>()

        // 基于当前已获取的videoItemList 找最新要播的 videoItem
        videoItemList.forEach {videoItem ->

            if (currVideoIdList.contains(videoItem.userId)){
                return@forEach
            }

            newVideoItemList.add(videoItem)
        }

        // 所有videoItem都上场了
        if (newVideoItemList.isEmpty()){
            return null
        }

        // 排序 最小rank在最前
        newVideoItemList.sortWith(Comparator {videoItem1, videoItem2 ->
            when {
                userRankMap[videoItem1.userId] == null -> {
                    if (userRankMap[videoItem2.userId] == null) 0 else 1
                }
                else -> {
                    if (userRankMap[videoItem2.userId] == null){
                        -1
                    }else{
                        userRankMap[videoItem1.userId]!! - userRankMap[videoItem2.userId]!!
                    }
                }
            }
        })

        return newVideoItemList[0]
    }

    /**
     * Returns the first item with a matching userId, or null.
     */
    fun findVideoItemById(userId: Long, videoItemList: ArrayList<VideoItem>): VideoItem? {
        videoItemList.forEach {
            if (it.userId == userId){
                return it
            }
        }
        return null
    }

    /**
     * 返回 排好序的videoItemList
     */
    fun getOrderedVideoItemList(videoItemList: ArrayList<VideoItem> ,
                                videoSourceRankList: ArrayList<VideoSourceRank>,
                                userRankMap: HashMap<Long, Int>): ArrayList<VideoItem> {
        val newVideoItemList = ArrayList<VideoItem>()

        // Indexes the items by userId. If two items share an id, the later one wins.
        var videoItemSparseArray = LongSparseArray<VideoItem>(videoItemList.size)

        videoItemList.forEach {
            videoItemSparseArray.put(it.userId, it)
        }

        // The output follows videoSourceRankList, not videoItemList. Items that have no rank entry
        // are dropped, and rank entries whose sourceId is not numeric are skipped.
        videoSourceRankList.forEach {

            it.sourceId.toLongOrNull()?.let { sourceLongUserId ->
                var item = videoItemSparseArray.get(sourceLongUserId)

                if (item == null){
                    // A ranked source that has no item yet gets a placeholder marked as not in the
                    // meeting.
                    item = VideoItem().apply {
                        isIntoVideoMeeting = false
                        userId = sourceLongUserId
                        sourceName = it.sourceName
                        outUserId = it.outUserId
                        userRole = it.userRole
                    }
                }

                // The avatar and the role always come from the rank entry, even for existing items.
                item.userAvatar = it.sourceAvatar
                item.userRole = it.userRole
                // Existing items are added by reference, so the changes to avatar and role also
                // show up in the caller's videoItemList.
                newVideoItemList.add(item)
            }
        }

        // 按照排名 排序
        newVideoItemList.sortWith(Comparator { videoItem1, videoItem2 ->
            when {
                userRankMap[videoItem1.userId] == null -> {
                    if (userRankMap[videoItem2.userId] == null) 0 else 1
                }
                else -> {
                    if (userRankMap[videoItem2.userId] == null){
                        -1
                    }else{
                        userRankMap[videoItem1.userId]!! - userRankMap[videoItem2.userId]!!
                    }
                }
            }
        })

        return newVideoItemList
    }


    /**
     * 统计在场人数 (不含PC视频)
     */
    fun getJoinedSize(videoItemList: ArrayList<VideoItem>): Int{
        // Counts only items that are in the meeting and that TextHelper.checkVideoTypePC does not
        // flag.
        var joinedSize = 0
        videoItemList.forEach {
            if (it.isIntoVideoMeeting){
                if (!TextHelper.checkVideoTypePC(it.userId.toString())){
                    joinedSize ++
                }
            }
        }
        return joinedSize
    }

    /**
     * 通过 imId 获取 qyUserId
     */
    fun getQyUserIdPassImId(imId : String): Long{
        Log.d(TAG, "getQyUserIdPassImId imIdUserIdMap : " + GsonUtils.toJson(SmartVMSDK.instance.imIdUserIdMap))
        Log.d(TAG, "getQyUserIdPassImId mUserIDBinding : " + GsonUtils.toJson(VideoMeetingActivity.mUserIDBinding))
        // Null when the SDK map has no entry for this imId.
        var outUserId = SmartVMSDK.instance.imIdUserIdMap[imId]

        // 判断渠道
        if (ISmartMeetingHelper.instance.channel == ChannelType.RONGYUN){
            if (outUserId != null && VideoMeetingActivity.mUserIDBinding[outUserId] != null){
                // 返回 hyUserId
                return VideoMeetingActivity.mUserIDBinding[outUserId]!!.toLong()
            }
        }
        // 高清
        if (ISmartMeetingHelper.instance.channel == ChannelType.WANGYI) {
            // 返回 hyUserId
            return imId.toLong()
        }

        // Fallback for other channels, or for RONGYUN without a binding: a numeric imId is parsed,
        // and anything else gives 0.
        return imId.toLongOrNull() ?: 0
    }

    /**
     * 通过 qyUserId 获取 imId
     */
    fun getImIdPassQyUserId(qyUserId : Long): String{
        // 判断渠道
        if (ISmartMeetingHelper.instance.channel == ChannelType.RONGYUN){
            // This reverses getQyUserIdPassImId: qyUserId to outUserId through mOutUserIDBinding,
            // then outUserId to imId through mImIdBinding.
            var outUserId = VideoMeetingActivity.mOutUserIDBinding[qyUserId.toString()]
            if (outUserId != null && VideoMeetingActivity.mImIdBinding[outUserId] != null){
                return VideoMeetingActivity.mImIdBinding[outUserId]!!
            }
            // In every channel, a missing binding falls back to the numeric ID as text.
            return qyUserId.toString()
            // 高清
        }else if (ISmartMeetingHelper.instance.channel == ChannelType.WANGYI){
            return qyUserId.toString()

        }else{

            return qyUserId.toString()
        }
    }

    /**
     * 基于排好序视频源列表, 取前9个
     */
    fun selectMaxVideoIdList(videoIdList: ArrayList<Long>,
                             userRankMap: HashMap<Long, Int>): java.util.ArrayList<Long> {
        // 排序 最小rank在最前
        videoIdList.sortWith(Comparator {id1, id2 ->
            when {
                userRankMap[id1] == null -> {
                    if (userRankMap[id2] == null) 0 else 1
                }
                else -> {
                    if (userRankMap[id2] == null){
                        -1
                    }else{
                        userRankMap[id1]!! - userRankMap[id2]!!
                    }
                }
            }
        })

        val maxSize = if (videoIdList.size > Constants.MAX_VIDEO_SIZE){
            Constants.MAX_VIDEO_SIZE
        }else{
            videoIdList.size
        }
        // 取排序后的前 maxSize 个
        var newVideoIdList = ArrayList<Long>()
        for(i in 0 until maxSize){
            newVideoIdList.add(videoIdList[i])
        }

        // 为了保证本地视频永远有量
        if (newVideoIdList.size == Constants.MAX_VIDEO_SIZE){
            if (!newVideoIdList.contains(TextHelper.getLocalVideoUserId())){

                newVideoIdList.removeAt(newVideoIdList.size -1 )
                newVideoIdList.add(TextHelper.getLocalVideoUserId())
            }
        }
        return newVideoIdList
    }


    /**
     * 基于排好序视频源列表, 取前9个
     */
    fun selectMaxVideoIdListFromVideoItemList(videoItemList: ArrayList<VideoItem>,
                             userRankMap: HashMap<Long, Int>): java.util.ArrayList<Long> {
        // Collects IDs in list order into a new list, so the sort in selectMaxVideoIdList does not
        // reorder videoItemList.
        val videoIdList : java.util.ArrayList<Long> = ArrayList<Long>()
        for (videoItem in videoItemList){
            videoIdList.add(videoItem.userId)
        }
        return selectMaxVideoIdList(videoIdList, userRankMap)
    }

    fun handleNewVideoItem(userId: Long,
                           videoItemList: ArrayList<VideoItem>,
                           sourceNameMap: HashMap<Long , String>,
                           isEnableCamera: Boolean,
                           isDisableAudio: Boolean): VideoItem {

        var newVideoItem: VideoItem? = null

        // 找到当前VideoItem
        for (videoItem in videoItemList) {
            // A known user is marked as in the meeting, and their camera and mic flags are
            // refreshed.
            if (videoItem.userId == userId) {
                videoItem.isIntoVideoMeeting = true
                // The parameter means enabled, while the field means disabled, hence the
                // inversion.
                videoItem.isCameraDisabled = !isEnableCamera
                videoItem.isMicDisabled = isDisableAudio
                newVideoItem = videoItem
                break
            }
        }

        // A new item takes its name from sourceNameMap, or an empty string. It is appended to the
        // caller's list and also returned.
        if (newVideoItem == null){ // 当前videoItemList里没有, 则添加到VideoItemList里
            newVideoItem = VideoItem().apply {
                this.userId = userId
                this.sourceName = sourceNameMap.get(userId) ?: ""
                this.isMicDisabled = isDisableAudio
                this.isCameraDisabled = !isEnableCamera
            }

            videoItemList.add(newVideoItem)
        }

        return newVideoItem
    }

    fun handleOfflineVideoItem(offLineUserID: Long, videoItemList: java.util.ArrayList<VideoItem>) {
        // The return inside this inline forEach leaves the whole method, so only the first
        // matching item is marked offline.
        videoItemList.forEach {
            if (it.userId == offLineUserID) {
               it.isIntoVideoMeeting = false
                return
            }
        }
    }

    fun getVideoSourceRankByList(userId: Long?,
                                 list: ArrayList<VideoSourceRank>): VideoSourceRank? {
        // A null userId or no match gives null. Entries whose sourceId is not numeric never match.
        if (userId == null)
            return null
        for (videoSourceRank in list){
            videoSourceRank.sourceId.toLongOrNull()?.let {
                if (userId == it){
                    return videoSourceRank
                }
            }
        }
        return null

    }


    fun getVideoItemByList(userId: Long?, list: ArrayList<VideoItem>): VideoItem? {
        if (userId == null)
            return null
        for (videoItem in list){
            if (videoItem.userId == userId){
                return videoItem
            }
        }
        return null
    }


}
