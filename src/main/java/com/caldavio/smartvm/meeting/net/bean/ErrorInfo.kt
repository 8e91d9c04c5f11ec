package com.caldavio.smartvm.meeting.net.bean


/**
 * Negative codes are set on the client side and never come from the server. Three-digit codes are
 * HTTP statuses, and 5-digit codes come in the body of an HttpResult.
 */
object ErrorInfo {


    const val NETWORK_ERROR = -1000//网络错误
    const val DATA_PARSE_ERROR = -1001//数据解析失败
    const val NULl_POINT_ERROR = -1002

    /**
     * Matches the literal used by HttpResult.ok().
     */
    const val RESULT_OK = 200 //数据返回成功
    const val APP_ERROR = 400// 错误请求
    const val AUTH_ERROR = 401// 验证错误
    const val APP_NOT_FOUND = 404// 资源不存在
    const val SERVICE_ERROR = 500// 服务器端异常
    const val BAD_GATEWAY = 502


    /**
     * These three are the token codes that ApiCallback swallows without calling onFailure.
     */
    const val LOGIN_IN_OTHER_DEVICE = 40105//已经在其他地方登录
    const val TOKEN_EXPIRE = 40103//token过期,请重新登录
    const val TOKEN_INVALID = 40104//token无效请重新登录

    const val OBJECT_NOT_FOUND = 1000

    //————————————————————业务代码—————————————————————————————
    const val VERIFY_CODE_ERROR = 50001//验证码错误
    const val VERIFY_CODE_OVERTIME = 50002//验证码超时失效
    const val PHONE_NUMBER_ERROR = 50102//手机号不存在
    const val REQUEST_PARAM_ERROR = 50103//请求参数错误

    const val NO_PERMISSION = 50104//没有权限
    const val VIDEO_SOURCE_NOT_EXIST = 50105//终端视频源不存在
    const val NOT_MEETING_MEMBER = 50106//非会议成员
    const val TEAM_NOT_EXIST = 50107//团队不存在
    const val NOT_TEAM_MEMBER = 50109//非团队成员

    const val NOT_JURISDICTION = 50116//无权限
    const val MEETING_CANCELLED = 50120//会议已取消
    const val NOT_NUM_UPPER_LIMIT = 50127//用户数量超上限
    const val NOT_MEETING_HOST = 50132//非会议主持人
    const val MEETING_DELETE = 50133//会议已删除

}
