/*
 * Gives log an empty default so subclasses override it only when needed.
 */
package com.caldavio.smartvm.meeting.helper.listener

/**
 * 对SmartVMLogInterface接口做一个抽象类代理，防止回调方法无法同时重写多个
 */
abstract class SmartVMLogHandler : SmartVMLogInterface {
    override fun log(tag: String, message: String) {}
}
