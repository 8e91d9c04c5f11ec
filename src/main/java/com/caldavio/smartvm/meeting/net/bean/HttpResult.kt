/*
 * Server response envelope holding a code, a message and the payload; ok() is true only for code
 * 200.
 */
package com.caldavio.smartvm.meeting.net.bean


class HttpResult<T> {

    var code:Int = 0
    var msg="未知异常"
    var data: T? = null

    fun ok(): Boolean {
        return this.code == 200
    }
}
