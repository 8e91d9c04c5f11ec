package com.caldavio.smartvm.common_lib.constans

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates parceling only for constructor properties, so every field that must survive
 * a Parcel belongs in this constructor. netWorkStats defaults to -1, outside its documented 0/1
 * values.
 */
@SuppressLint("ParcelCreator")/** 业务回调所传数据的对象实体 **/
@Parcelize
class JniObjs constructor(
        //type:1.加入房间结果 2.用户加入 3.用户离开 4.新的音视频流 5.新的屏幕流 6.音频流关闭 7.视频流关闭 8.屏幕共享流关闭‘ 9.SEI通道
        // 10.切换流方案 11.连接状态 12.用户升级 13.音频能量大小 14.成功的链路信息、15 网络状态 16 错误信息 17 用户识别码 18发布本地屏幕共享视频流
        //19 设备异常 20 音频路由切换 21 麦克风的状态 22 视频视频采集及发布状态 23 视频分辨率、帧率 24 本地音、视频统计
        //25 上下行丢包率 26 音频状态回调
        var jniType: Int = 0,
        //房间成员uid
        var uid: Long = 0L,
        //房间成员当前角色
        var identity: Int = 0,
        //退出原因
        var reason: Int = 0,
        //视频开关
        var isEnableVideo: Boolean = false,
        //是否禁用音频 默认为true
        var isDisableAudio: Boolean = true,
        //当前流的能量大小,转换成db
        var audioLevel: Int = 0,
        //房间名
        var channelName: String? = null,
        //SEI（补充增强信息）
        var sei: String? = null,
        //错误类型
        var errorType: Int = 0,
        //音频路由 0 耳机 1 扬声器
        var audioRoute: Int = 0,
        //网络状态码 震荡值 0 网络良好 1 网络不好
        var netWorkStats: Int = -1,
        //判断是否离线
        var isOffline: Boolean = false,
        //房间id
        var channelId: String = ""
) : Parcelable
