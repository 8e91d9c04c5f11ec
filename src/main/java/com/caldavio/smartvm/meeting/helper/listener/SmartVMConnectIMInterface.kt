/*
 * Callback contract reporting the result of connecting to the chat server.
 */
package com.caldavio.smartvm.meeting.helper.listener

interface SmartVMConnectIMInterface  {
    /**
     * 连接聊天服务器
     */
    fun connect(msg: String, err: Int)
}
