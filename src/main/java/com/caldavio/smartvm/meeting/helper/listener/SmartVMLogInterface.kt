/*
 * Callback contract receiving a tag and a message for each log entry.
 */
package com.caldavio.smartvm.meeting.helper.listener

interface SmartVMLogInterface {
    fun log(tag: String, message: String)
}
