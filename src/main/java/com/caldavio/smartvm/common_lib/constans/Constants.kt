/*
 * Gathers the app's fixed values in one object, grouped by topic into nested objects: paging and
 * display limits, preference keys, request codes, and the codes for roles, meetings, files, teams
 * and scans. Nothing here holds state. Each const val is inlined at its use sites, so changing a
 * value means recompiling the code that reads it. Some codes are Int and some are String, and each
 * must be compared using its own type.
 */
package com.caldavio.smartvm.common_lib.constans

object Constants {
    /**
     * Paging is 1-based: the first page has index 1, so with PAGE_SIZE 20 page 3 begins after 40
     * items.
     */
    const val PAGE_SIZE = 20
    const val PAGE_START_INDEX = 1

    const val MAX_VIDEO_SIZE = 8
    /**
     * A Long 0 that matches the Long uid type, which is the same default JniObjs gives uid.
     */
    const val DEFAULT_VIDEO_USER_ID = 0L

    const val DESCRIPTION_MAX_LINES = 3
    const val USERNAME_MAX_LENGTH = 6//用户名显示限制长度

    /** SharePreference Key **/
    object SP {
        /**
         * These strings are the stored keys themselves, so renaming one leaves data saved under
         * the old key unread.
         */
        const val USER_INFO = "user_info"
        const val ACCOUNT_LOGIN = "account_login"
        const val OPEN_NOTIFICATION = "open_notification"
        const val CANCEL_ACCOUNT = "cancel_account"
        //录制文件存储key
        const val RECORDING_FILE = "recording_file"
    }

    /** RequestCode **/
    object RequestCode {
        /**
         * Codes 1001–1007 and the permission code 2001 use separate ranges. A new code must not
         * reuse any of them, or two results could not be told apart.
         */
        const val NINE_CELL = 1001
        const val SCREEN_SHARE = 1002
        const val STOP_SHARE = 1003
        const val FILE_MANAGER = 1004
        const val SCREEN_SHARING = 1005
        const val SCAN_RESULT = 1006
        const val PC_SHARE_RESULT = 1007
    }

    object PermissionRequestCode {
        // 获取开启悬浮窗权限
        const val OVERLAY = 2001
    }

    /** User **/
    object UserRole {
        /**
         * Roles are String codes while TeamRole uses Int, so "1" here never equals
         * TeamRole.MAIN_ADMIN, which is 1.
         */
        const val COMPERE = "1"
        const val AUDIENCE = "2"
        const val ANCHOR = "3"
    }

    /** Team **/
    object TeamRole {
        const val MAIN_ADMIN = 1
        const val ADMIN = 2
        const val COMMON = 3
    }

    object TeamOperation {
        const val ADD_MEMBER = 1
        const val TEAM_MANAGEMENT = 2
        const val CREATE_TEAM = 3
        const val DELETE_TEAM = 4
    }

    object MeetingOperation {
        const val EDIT = 1
        const val CANCEL = 2
        const val DELETE = 3
        const val FINISH = 4
    }

    object TeamUserOperation {
        const val SET_ADMIN = 1
        const val UNSET_ADMIN = 2
        const val REMOVE_USER = 3
    }

    object PickerAction {
        const val TEAM = 0
        const val STYLE = 1
        const val VISIBLE_AREA = 2
        const val ADD_PERMISSION = 3
    }

    object FileOperation {
        const val PREVIEW = 1
        const val DOWNLOAD = 2
        const val DELETE = 3
    }

    object OptionalType {
        const val MEETING_ADDRESS = 0
        const val MEETING_DESCRIPTION = 1
        const val MEETING_FILE = 2
    }

    object MeetingType{
        /**
         * String codes listed out of numeric order, and no "1" is defined here.
         */
        const val FACE_TO_FACE_MEETING = "3"
        const val LIVE_MEETING = "4"
        const val ON_SITE_MEETING = "2"
    }

    object ViewScope {
        /** 可见范围：1 参与者; 2 所有人 **/
        const val ATTENDEES = 1
        /**
         * ALL is 2 in both ViewScope and AddScope, so qualify the name with its object.
         */
        const val ALL = 2
    }

    object AddScope {
        /** 添加范围：1 创建人; 2 所有人 **/
        const val CREATOR = 1
        const val ALL = 2
    }

    object MeetingStatus {
        const val INIT = 1
        const val DOING = 2
        const val OVER = 3
    }

    object MeetingMemberListType {
        const val ALL = 1
        const val READ = 2
        const val UNREAD = 3
        const val SIGN = 4
        const val HOST = 5
    }

    //日期视图类型  1：周 2：月 3：季度
    object TeamMeetingDateType {
        const val WEEK = 1
        const val MONTH = 2
        const val QUARTER = 3
    }

    /**
     * 文件类型： 1：资料 2：录音 3：录像 4:语音
     */
    object FileType {
        /**
         * File kinds are String codes, while FileFormat below uses Int.
         */
        const val FILEDATUM = "1"
        const val FILERECORD = "2"
        const val FILEVIDEO = "3"
        const val FILEVOICE = "4"
    }

    //ScanType 二维码操作类型： 1:信息名片 2:会议签到 3:后台登录 4：PC共享
    object ScanType {
        const val BIND = "1"
        const val SIGNIN = "2"
        const val LOGIN = "3"
        const val PC_SHARE = "4"
    }

    object FileFormat {
        /**
         * UNKNOWN takes 0, below the known formats 1–5.
         */
        const val FORMAT_UNKNOWN = 0
        const val FORMAT_FILE = 1
        const val FORMAT_PICTURE = 2
        const val FORMAT_VIDEO = 3
        const val FORMAT_VOICE_FREQUENCY = 4
        const val FORMAT_RAR = 5
    }

    object TeamfunctionRank {
        //团队管理
        const val TEAM_MANAGE = "1"

        //会议统计
        const val MEETING_STATISTICS = "2"

        //会议检索
        const val MEETING_SEARCH = "3"

        //邀请加入
        const val INVITA_JOIN = "4"

        //意见反馈
        const val ADVICE_FEEDBACK = "5"

        //显示排名
        const val SHOW_ORDER = "6"

        //录制文件
        const val RECORDING_FILES = "7"

        //录制管理
        const val RECORDING_FACE = "8"
    }

    //TeamApplyStatus 团队申请状态：1：待审核 2：通过 3：拒绝 4：忽略
    object TeamApplyStatus {
        /**
         * Apply states are Strings from "1" to "4", with INIT as "1".
         */
        const val INIT = "1"
        const val PASS = "2"
        const val DENY = "3"
        const val NEGLECT = "4"
    }

    //TeamApproveStatus 团队审批
    object TeamApproveStatus {
        //审批界面改变状态
        const val ADDAPPROVEID = "add_approveId"
    }

    /** 云视频会议 **/
    //1.关闭麦克风 2.关闭摄像头
    object CloseVideoEventType {
        const val MIC = 1
        const val CAMERA = 2
    }

    //0 打开 1关闭
    object VideoOperateType {
        /**
         * Here 0 means open and 1 means close. CloseVideoEventType above starts at 1 instead.
         */
        const val OPEN = 0
        const val CLOSE = 1
    }

    object MyMeetingType {
        const val MEETING_ALL = 1
        const val MEETING_NOT_STARTED = 2
        const val MEETING_FINISHED = 3
        const val MEETING_SCHEDULE = 4
    }

    object MeetingHandHostStatus {
        const val HOSTSTATUS_UNCONFIRMED = 1
        const val HOSTSTATUS_REFUSE = 2
    }

    object AccessRoomType {
        const val ACCESSROOM_IN = 1
        const val ACCESSROOM_OUT = 2
    }

    object MemberType {
        const val MEMBERTYPE_PHONE = 1
        const val MEMBERTYPE_BOX = 2
    }

    object JpushMesType{
        const val JPUSHMES_RESTS = 1//1、自己发起的会议：会议开始/交白卷/人脸录制/手动结束
        const val JPUSHMES_HOST = 2//2、主持人或与会人：会议开始、手动结束
    }

    object TeamFunctionType{
        const val TEAM = "0"
        const val SYSTEN = "1"
    }

    object QYAppInfo {
        const val QY_APP_ID = "YOUR_QY_APP_ID"
        const val QY_APP_SECRET = "YOUR_QY_APP_SECRET"
    }

    object RongTokenUrl {
        /**
         * Holds only a relative path with no host or leading slash, so a full request address
         * needs a base prefix.
         */
        const val RONG_TOKEN_URL = "api/userChannelToken/getToken"
    }

    object NetworkState {
        /**
         * P-P
         * P-C:P端与C端
         */
        const val NET_VALUE_600 = 600
        const val NET_VALUE_100 = 100
    }
    object StrTag {
        const val SCREEN_SHARE_TAG = "RongRTCScreenShare"
        const val SCREEN_CLOUD_TAG = "RongCloudRTC"
    }
}
