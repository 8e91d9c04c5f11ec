/*
 * Groups the app's integer codes and string tags into nested objects: SDK join errors, app-level
 * join errors, video event types, IM connection codes, scaling modes, channel types, status and
 * error types, and ResourceIdStartNum tags. Every member is const val, so Kotlin inlines the
 * values at each call site, and callers must be recompiled when one changes. RongPrivate matches
 * ChannelType against the meeting helper's channel to choose its id mapping.
 */
package com.caldavio.smartvm.common_lib.constans

/**
 * 视频常量类
 */
object VideoConstants {

    /**
     * RONG_INIT_FAIL shares 50000 with JoinRoomError.ERROR_INIT_FAIL, so code mixing both sets
     * cannot tell them apart by value.
     */
    object RongJoinRoomError{
        const val RONG_IM_INIT_FAIL = 33001;
        const val RONG_IM_SOCKET_BREAK = 30011;
        const val RONG_IM_FAIL = 30012;
        const val RONG_IM_TIMEOUT = 30013;
        const val RONG_IM_KICKED_OFFLINE_BY_OTHER_CLIENT = 31010;
        const val RONG_INIT_FAIL = 50000;
        const val RONG_REPETITION_JOIN= 40005;
        const val RONG_TIMEOUT = 50010;
        const val RONG_NETWORK_ERROR = 50011;
        const val RONG_NETWORK_UNUNITED = 50012;
    }

    /**
     * Values run 0 to 25 with no gaps or repeats; a new event type can take 26.
     */
    object VideoEventType {
        const val  ERROR = 0;
        const val  USER_JOIN = 1;
        const val  USER_OFFLINE = 2;
        const val  USER_MUTE_VIDEO = 3;
        const val  AUDIO_VOLUME_INDICATION = 4;
        const val  SEI = 5;
        const val  ENTER_ROOM = 6;
        const val  CONNECT_LOST = 7;
        const val  USER_LOGIN = 8;
        const val  USER_LOGOUT = 9;

        const val  RECONNECT_SUCCESS = 10;
        const val  RECONNECT_FAILED = 11;
        const val  REMOTE_FIRST_FRAME_COME = 12;
        const val  REMOTE_VIDEO_STATE = 13;
        const val  LOCAL_VIDEO_STATE = 14;
        const val  REMOTE_AUDIO_STATE = 15;
        const val  LOCAL_AUDIO_STATE = 16;
        const val  MUTE_AUDIO = 17;
        const val  USER_KICK = 18;
        const val  LEAVE_ROOM = 19;
        const val  NETWORK_QUALITY = 20;
        const val  PHONE_LISTENER_COME = 21;
        const val  PHONE_LISTENER_IDLE = 22;
        const val  PHONE_LISTENER_OFFHOOK = 23;
        const val  CAMERA_CONNECT_ERROR = 24;
        const val  KICKED_OFFLINE_BY_OTHER_CLIENT = 25;
    }

    object JoinRoomError {
        const val ERROR_INIT_FAIL = 50000;
        const val ERROR_TIMEOUT = 50001;
        const val ERROR_NETWORK_ERROR = 50002;
        const val ERROR_KICKED_OFFLINE_BY_OTHER_CLIENT = 50003;
        const val ERROR_REPETITION_JOIN= 50004;
        const val ERROR_CONNECT_FAIL= 50005;
    }

    /**
     * NETWORK_UNAVAILABLE is -1, while the others are small positive codes listed out of numeric
     * order.
     */
    object RongIMErrorCode {
        const val NETWORK_UNAVAILABLE = -1;
        const val TOKEN_INCORRECT= 4;
        const val SUSPEND = 13;
        const val KICKED_OFFLINE_BY_OTHER_CLIENT =3;
        const val CONN_USER_BLOCKED = 6;
    }

    object  VideoScalingType {
        const val TYPE_BALANCED = 1;
        const val TYPE_FILL = 2;
        const val TYPE_FIT = 3;
    }

    /**
     * Strings, not numbers: RongPrivate compares them with equals, so any other channel value
     * falls to its default branch.
     */
    object ChannelType {
        const val  RONGYUN = "1";
        const val  WANGYI = "2";
    }
    object StatusCode {
        const val STATUS_SUCCESS = 200;
        const val STATUS_ERROR = 500;
    }
    object ErrorType {
        const val USER_LOGIN_ERROR = 1;
        const val USER_LOGOUT_ERROR = 2;
        const val ENTER_ROOM_ERROR = 3;
        const val LEAVE_ROOM_ERROR = 4;
    }
    object ResourceIdStartNum {
        const val TYPE_PHONE = "1";
        const val TYPE_BOX = "2";
        const val TYPE_IOS_SHARE = "3";
        const val TYPE_PC_SHARE = "4";
    }
}
