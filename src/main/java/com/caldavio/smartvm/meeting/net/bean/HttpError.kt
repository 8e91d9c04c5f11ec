/*
 * Error code and message pair: the code defaults to 0 and the message to an unknown-error text.
 */
package com.caldavio.smartvm.meeting.net.bean


class HttpError {


    var code:Int = 0
    var msg = "未知异常"
}
