/*
 * Groups the app's shared codes into nested objects so callers compare against named values
 * instead of bare literals. Roles, meeting types, live status, file types and scan types are
 * strings, while the rest are integers, so a comparison must use the matching type ("1" is not 1).
 * Request codes sit in 1001 to 1006 and permission request codes in 2001 to 2004, so no two of the
 * shown codes share a value.
 */
package com.caldavio.smartvm.meeting.constant

/**
 * 定义常量
 */
object Constants {
    const val REQUEST_FAIL = -1
    const val REQUEST_SUCCESS = 200
    const val USERNAME_MAX_LENGTH = 6
    /**
     * With the local user counted, this leaves room for eight other participants' views.
     */
    const val MAX_VIDEO_SIZE = 9 //最多能有9个画面，含自己
    const val DEFAULT_VIDEO_USER_ID = 0L //第一个位置的用户id用于存储第一个数据
    /**
     * Every value here differs from the PermissionRequestCode values, so code that receives both
     * kinds of result can tell them apart by number alone.
     */
    object RequestCode {
        const val NINE_CELL = 1001
        const val SCREEN_SHARE = 1002
        const val STOP_SHARE = 1003
        const val SCREEN_SHARING = 1004 //判断是否正在共享
        const val SCAN_RESULT = 1006 //扫描结果返回
    }
    object SP {
        const val RECORDING_FILE = "recording_file"
    }
    object PermissionRequestCode {
        /**
         * OVERLAY and SHARE_OVERLAY describe the same permission but carry different codes (2001
         * and 2004), so a result can be matched to the request that asked for it.
         */
        const val  OVERLAY = 2001 //权限-->开启悬浮框
        const val  MEDIA_PROJECTION = 2002 //权限-->MediaProjection
        const val  WRITE_STORAGE = 2003 //权限-->写入SD
        const val  SHARE_OVERLAY = 2004 //权限-->开启悬浮框
    }

    /**
     * 会议角色
     */
    object UserRole {
        /**
         * Roles are strings, so compare them with string equality against these values rather than
         * against integers.
         */
        const val COMPERE = "1" //主持人
        const val AUDIENCE = "2" //参会人
        const val ANCHOR = "3" //主播
    }

    object MeetingType {
        const val ON_SITE_MEETING = "2" //现场会议
        const val FACE_TO_FACE_MEETING = "3" //面对面会议
        const val LIVE_MEETING = "4" //直播会议
    }

    /**
     * Meeting status is an integer, unlike LiveStatus, whose values are strings.
     */
    object MeetingStatus {
        const val INIT = 1 //初始化
        const val DOING =2 //正在会议
        const val OVER = 3 //结束
    }
    object LiveStatus {
        const val IDLE = "0" // 初始化
        const val LIVE = "1" // 直播中
        const val DISABLE = "2" // 流无效
        const val LIVE_RECORDING = "3" // 录制中
    }

    object FileType{
        const val FILEDATUM = "1" //资料文件
        const val FILERECORD = "2" //录制文件
        const val FILEVIDEO = "3" //视频文件
        const val FILEVOICE = "4" //语音文件
    }
    object ScanType{
        const val BIND = "1" //智能终端绑定
        const val SIGNIN = "2" //会议签到
        const val LOGIN = "3" //扫码登陆
        const val PC_SHARE = "4" //pc共享码
    }

    object VideoOperateType{
        const val OPEN = 0//展开
        const val CLOSE = 1 //关闭
    }

    object CloseVideoEventType{
        const val MIC = 1
        const val CAMERA = 2
    }
    object REQUEST_TYPE{
        const val CREATE_OR_UPDATE_MEETING = 1 //创建或者更新会议请求
        const val UPDATE_MEMBER = 2//更新成员请求
        const val RANK = 3 //排序
        const val FINISH_MEETING = 4 //结束会议
    }
    object UserKickType{
        const val MEETING_FINISHED=1 //1表示会议结束
        const val PHONE_CALL=2 //2表示电话呼出
    }
    object MeetingHandHostStatus {
        //主持人状态，1表示参会人举手等待确认，2表示拒绝
        const val HOSTSTATUS_UNCONFIRMED  = 1 //未确认
        const val HOSTSTATUS_REFUSE = 2 //拒绝
    }
    object AccessRoomType {
        //参会成员进出，1表示进入，2表示退出
        const val ACCESSROOM_IN = 1 //参会人进入
        const val ACCESSROOM_OUT = 2 //参会人退出
    }
    object MemberType {
        //参会者类型，1表示笔记本，2表示会议设备
        const val MEMBERTYPE_PHONE= 1 //笔记本
        const val MEMBERTYPE_BOX= 2 //会议设备
    }
    object NetworkState {
        const val NET_VALUE_100= 100
        const val NET_VALUE_600= 600
    }
    object StrTag {
        const val SCREEN_CLOUD_TAG = "RongCloudRTC"
        const val SCREEN_SHARE_TAG = "RongRTCScreenShare"
    }

}
