/*
 * Holds app-wide mutable settings: the host, TURN entries of URL, username and password, and cache
 * and check intervals in seconds.
 */
package com.quadato.igs.module

object Config {

    @JvmField
    var host: String = "im.example"

    /**
     * 音视频服务器（TURN）配置
     */
    @JvmField
    var turnServers: Array<Array<String>> = arrayOf(arrayOf("turn:turn.wildfirechat.net:3478", "your-turn-username", "your-turn-password"))

    @JvmField
    var placeholder = ""

    var pageCacheTime = 86400 // 页面缓存时间，单位：秒

    var fileCacheTime = 86400  // 文件缓存时间，单位：秒

    var checkInterval = 60 // 检查间隔，单位：秒
}
