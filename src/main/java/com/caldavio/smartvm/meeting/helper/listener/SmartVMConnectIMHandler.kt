/*
 * Gives connect an empty default so subclasses override only what they need.
 */
package com.caldavio.smartvm.meeting.helper.listener

/**
 * 对SmartVMConnectIMInterface接口做一个抽象类代理，防止回调方法无法同时重写多个
 */
abstract class SmartVMConnectIMHandler : SmartVMConnectIMInterface {
    override fun connect(msg: String, err: Int) {}
}
