/*
 * Process-wide holder of string maps that link external user ids with Hy user ids and with IM ids
 * in both directions, plus two conversions between a numeric qy user id and an IM id. Both
 * conversions branch on ISmartMeetingHelper's channel and only read the maps. Bindings must be
 * stored into the public maps before lookups can resolve; otherwise the ids pass through as
 * decimal text.
 */
package com.caldavio.smartvm.common_lib.constans

import android.util.Log
import com.caldavio.smartvc.common.ISmartMeetingHelper
import com.caldavio.smartvm.common_lib.constans.VideoConstants.ChannelType
import com.caldavio.smartvm.common_lib.utils.GsonUtils
import kotlin.LazyThreadSafetyMode
import kotlin.collections.HashMap

/**
 * 融云单例
 */
class RongPrivate {
    companion object {
        val TAG: String = RongPrivate::class.java.simpleName
        /**
         * The SYNCHRONIZED lazy builds the instance once under a lock, so threads racing on first
         * access share one object.
         */
        val instance: RongPrivate by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RongPrivate()
        }
    }
    /// 是否是外网的
    var isOutApp : Boolean = false
    /// 外部 用户Id 与 内部用户id 绑定
    var OutUserIDBindingHyUserID : HashMap<String,String> = HashMap<String,String>()
    var HyUserIDBindingOutUserID: HashMap<String,String> = HashMap<String,String>()
    /// 绑定 用户Id 与 IM Id
    var OutUserIDBindingIMID:HashMap<String,String> = HashMap<String,String>()
    var IMIDBindingOutUserID : HashMap<String,String> = HashMap<String,String>()

    /**
     * On RONGYUN this chains the qyUserId text through HyUserIDBindingOutUserID, then
     * OutUserIDBindingIMID. With {"42":"u1"} and {"u1":"im9"}, 42 gives "im9"; a missing link, or
     * any other channel, gives "42".
     */
    fun getImIdPassQyUserId(qyUserId : Long) : String{
        if(ISmartMeetingHelper.instance.channel.equals(ChannelType.RONGYUN)){
            val userIdString = qyUserId.toString()
            if ( HyUserIDBindingOutUserID[userIdString] != null && OutUserIDBindingIMID[HyUserIDBindingOutUserID[userIdString]!! ] != null ) {
                return OutUserIDBindingIMID[HyUserIDBindingOutUserID[userIdString]!!]!!
            }else{
                return userIdString
            }
        }else if(ISmartMeetingHelper.instance.channel.equals(ChannelType.WANGYI)){
            return qyUserId.toString()
        }else{
            return qyUserId.toString()
        }
    }

    /// 由 imId 经外部用户Id 转换为 qyUserId，无绑定时按数字解析，失败返回 0
    fun getQyUserIdPassImId(imId :String) : Long{
        Log.d(TAG, "getQyUserIdPassImId imIdUserIdMap : "+GsonUtils.toJson(IMIDBindingOutUserID))
        Log.d(TAG, "getQyUserIdPassImId mUserIDBinding : "+GsonUtils.toJson(OutUserIDBindingHyUserID))
        if(ISmartMeetingHelper.instance.channel.equals(ChannelType.RONGYUN)
            && IMIDBindingOutUserID[imId] != null
            && OutUserIDBindingHyUserID[IMIDBindingOutUserID[imId]] != null){
            return OutUserIDBindingHyUserID[IMIDBindingOutUserID[imId]]!!.toLong()
        }else if(ISmartMeetingHelper.instance.channel.equals(ChannelType.WANGYI)){
            // Unlike the final branch, this parse has no catch, so a non-numeric imId on WANGYI
            // throws NumberFormatException.
            return imId.toLong()
        }else{
            val qyUserId = try {
                imId.toLong()
            } catch (e: Exception) {
                0L
            }
            return qyUserId
        }
    }
}
