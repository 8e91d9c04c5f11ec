package com.caldavio.smartvm.meeting.net

/**
 * Callbacks for one request: data on success, or an error code and message on failure.
 */
interface NetCallback<T> {
    /**

     * 成功时回调
     *
     * @param response 返回的数据
     */
    fun onSuccess(response : T)

    /**
     * 失败时回调
     */
    fun onFailure(errorCode : Int, errMsg: String)

    /**
     * completed
     */
    fun onCompleted()
}
