package com.caldavio.smartvm.meeting.constant

/**
 * 环境类型定义
 */
object EnvironmentType {
    /**
     * UrlConstants getters map these values to hosts; any other value falls back to the release
     * settings.
     */
    const val TEST = 1 //测试环境
    const val PRE_RELEASE = 2 // 预发布环境
    const val RELEASE = 3 // 发布环境
    const val PRE_DEMO_RELEASE = 4 //预发布demo环境
    const val ZHOUKOURELEASE = 5 //政务发布环境
}
